/*
 * Callbacks that a ConfirmDialog fires from its two buttons.
 */
package sdk.core.common.callback;

/**
 * The two answers of a ConfirmDialog.
 */
public interface ConfirmListener {
    void OnAffirmListener();

    void OnCancelListener();
}
