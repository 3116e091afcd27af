package info.pridezo.utils;

import com.androidquery.callback.AjaxCallback;

import org.json.JSONObject;

/**
 * The app's JSON ajax callback.
 */
public class PrideZoStandardClient extends AjaxCallback<JSONObject> {
}
