/*
 * Feeds SJSDK.onAuthResult pairs of verified and refused tokens, then checks both the codes the
 * registered listener receives and which token SJSDK keeps as the signed-in user. Each refused
 * token follows a verified one, so finding the earlier user's ids still in place proves the
 * refused result replaced nothing.
 */
package com.mirorix.sj.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mirorix.sj.callinterface.ISJSDKListener;
import com.mirorix.sj.verify.UToken;

import host.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * SJSDK.onAuthResult: a verified login (3) reaches the game as 6, a refused one as 7; a verified
 * account switch (8) as 8, a refused one as 9. Only a verified result replaces the signed-in user.
 */
@RunWith(AppRunner.DefaultPlugins.class)
public class SJSDKAuthResultTest {

    @Test
    public void authCodesAndTheUserTheyKeep() {
        SJSDK sdk = SJSDK.getInstance();
        AuthCodes game = new AuthCodes();
        sdk.setSDKListener(game);

        // bob is verified, so he becomes the user, and the refused 102 that follows leaves him in
        // place.
        UToken bob = token(true, 101);
        sdk.onAuthResult(3, bob);
        sdk.onAuthResult(3, token(false, 102));
        assertEquals("101", sdk.getSjUserID());
        assertEquals("sj_101", sdk.getSDKUserID());
        assertSame(bob, sdk.getUToken());

        UToken ann = token(true, 201);
        // ann's verified switch replaces bob, and the refused 202 after it does not replace ann.
        sdk.onAuthResult(8, ann);
        sdk.onAuthResult(8, token(false, 202));
        sdk.onAuthResult(5, token(true, 301)); // any other code passes as it is and keeps no user
        assertEquals("201", sdk.getSjUserID());
        assertEquals("sj_201", sdk.getSDKUserID());
        assertSame(ann, sdk.getUToken());

        // Codes arrive in call order and already translated: 3 becomes 6 or 7, and 8 stays 8 or
        // becomes 9.
        assertEquals("[6, 7, 8, 9, 5]", game.codes.toString());
    }

    private static UToken token(boolean suc, int userID) {
        // sdkUserID is "sj_" plus the id, so getSDKUserID shows which token was kept.
        UToken token = new UToken();
        token.setSuc(suc);
        token.setUserID(userID);
        token.setSdkUserID("sj_" + userID);
        return token;
    }

    /**
     * Records only the onAuthResult codes; every other callback is left empty, because only auth
     * results are checked.
     */
    private static class AuthCodes implements ISJSDKListener {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onAuthResult(int code, UToken result) {
            codes.add(code);
        }

        @Override
        public void onResult(int code, String result) {
        }

        @Override
        public void onInitResult(int code, String result) {
        }

        @Override
        public void onLoginResult(int code, String result) {
        }

        @Override
        public void onSwitchAccount(int code) {
        }

        @Override
        public void onSwitchAccount(int code, String result) {
        }

        @Override
        public void onLogout(int code) {
        }

        @Override
        public void onShare(int code) {
        }

        @Override
        public void onPayResult(int code, String result) {
        }

        @Override
        public void onCertificationInfo(int code, String result) {
        }
    }
}
