package com.britenix.lafaso.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.model.request.FeedbackParam;
import com.britenix.lafaso.model.result.FeedbackResult;

/**
 * Sends the user's feedback to the server.
 */
public class FeedBackController {

    public static final String URL_FEEDBACK_ADD = APIConfig.URL_PREFIX + "feedback/add/v1";

    /**
     * Posts title and content for the logged-in user; the result reaches the caller only through
     * the callback.
     */
    public void commitFeedBack(CharSequence title, CharSequence content, VipAPICallback callback) {
        FeedbackParam param = new FeedbackParam();
        param.title = title;
        param.content = content;
        if (Session.getUserEntity() != null) {
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
        }
        AQueryCallbackUtil.post(URL_FEEDBACK_ADD, param, FeedbackResult.class, callback);
    }
}
