package common.lib.core.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import cn.calvitec.editor.activity.CalviTec;
import common.lib.ad.callback.AdCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the ad configuration answer, a JSON object whose keys are the flag names, into the
 * CalviTec flags. A flag that the answer leaves out keeps its value; a failed request changes none.
 */
public class ResponseCallback implements Callback {
    public final AdCallback callback;

    public ResponseCallback(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.v("ResponseCallback", "ad config request failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject json = new JSONObject(response.body().string());
            CalviTec.allAdFlag = json.optString("allAdFlag", CalviTec.allAdFlag);
            CalviTec.miSplashFlag = json.optString("miSplashFlag", CalviTec.miSplashFlag);
            CalviTec.splashFlag = json.optString("splashFlag", CalviTec.splashFlag);
            CalviTec.rewardFlag = json.optString("rewardFlag", CalviTec.rewardFlag);
            CalviTec.adType = json.optString("adType", CalviTec.adType);
            CalviTec.zyInsertFlag = json.optString("zyInsertFlag", CalviTec.zyInsertFlag);
            CalviTec.spaceFlag = json.optString("spaceFlag", CalviTec.spaceFlag);
        } catch (JSONException e) {
            Log.v("ResponseCallback", "ad config answer unreadable: " + e);
        } finally {
            response.close();
        }
    }
}
