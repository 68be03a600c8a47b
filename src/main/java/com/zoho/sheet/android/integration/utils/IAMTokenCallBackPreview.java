/*
 * Adapts the accounts SDK's IAMTokenCallback to the nested TokenCallBackListener. Each of the
 * three SDK callbacks is forwarded unchanged to the listener given to the constructor. The public
 * tokenCallbackListener field is the object to hand to the SDK.
 */
package com.zoho.sheet.android.integration.utils;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;

public class IAMTokenCallBackPreview {
    TokenCallBackListener tokenCallBackListener;
    /**
     * The listener field is read only when a callback fires, so a null listener fails then, not at
     * construction.
     */
    public IAMTokenCallback tokenCallbackListener=new IAMTokenCallback() {
        @Override
        public void onTokenFetchInitiated() {
            tokenCallBackListener.onTokenFetchInitiated();
        }

        @Override
        public void onTokenFetchComplete(IAMToken iamToken) {
            tokenCallBackListener.onTokenFetchComplete(iamToken);
        }

        @Override
        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
            tokenCallBackListener.onTokenFetchFailed(iamErrorCodes);
        }
    };

    public IAMTokenCallBackPreview(TokenCallBackListener tokenCallBackListener) {
        this.tokenCallBackListener = tokenCallBackListener;
    }

    public interface TokenCallBackListener{
        void onTokenFetchInitiated();

        void onTokenFetchComplete(IAMToken iamToken);

        void onTokenFetchFailed(IAMErrorCodes iamErrorCodes);
    }
}
