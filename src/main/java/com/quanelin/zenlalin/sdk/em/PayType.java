/*
 * Whether a top-up happened in game; fieldName returns IN_GAME or NO_IN_GAME.
 */
package com.quanelin.zenlalin.sdk.em;

import com.quanelin.zenlalin.sdk.IFieldName;

public enum PayType implements IFieldName {

    /**
     * 游戏内充值
     */
    IN_GAME,

    /**
     * 游戏外充值
     */
    NO_IN_GAME;

    @Override
    public String fieldName() {
        return name();
    }
}
