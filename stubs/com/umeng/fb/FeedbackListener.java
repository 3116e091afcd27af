// Stand-in for Umeng feedback's listener (the real SDK is not served by any registry): told when the
// user sends feedback, so the app can add its contact details.
package com.umeng.fb;

import java.util.Map;

public interface FeedbackListener {
    void onSubmitFB(Map<String, String> contact);
}
