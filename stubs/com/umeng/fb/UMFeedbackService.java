// Stand-in for Umeng's feedback service, com.umeng.fb.UMFeedbackService (the real SDK is not
// served by any registry). The feedback screen is a plain dialog; sent feedback goes to the log,
// since there is no Umeng server, and so no replies are ever announced.
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class UMFeedbackService {
    private static FeedbackListener listener;

    /** Would announce replies to sent feedback in the given way. */
    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }

    public static void setFeedBackListener(FeedbackListener feedbackListener) {
        listener = feedbackListener;
    }

    /** Opens the feedback screen. */
    public static void openUmengFeedbackSDK(Context context) {
        // A tab's activity cannot show a dialog window of its own; its parent can.
        if (context instanceof Activity && ((Activity) context).getParent() != null) {
            context = ((Activity) context).getParent();
        }
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> contact = new HashMap<String, String>();
                        if (listener != null) {
                            listener.onSubmitFB(contact);
                        }
                        Log.i("UmengFeedback", contact + ": " + input.getText());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
