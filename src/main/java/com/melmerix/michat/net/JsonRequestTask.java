/*
 * Base for JSON-over-HTTP calls: a subclass fills params in buildParams, names its endpoint in
 * getPath and turns each reply's extra object into a value in parseResult. request posts params to
 * the session URL plus the path and a stamp, retrying I/O and protocol failures. parseResponse
 * then turns the reply into NameValueEntry items, which getResponse exposes as a NameValueList.
 * executeWithRelogin wraps request with one fresh login and one retry. The items list, params and
 * response are instance state, so each call overwrites what the last one left.
 */
package com.melmerix.michat.net;

import android.text.TextUtils;

import com.melmerix.d.http.HttpPoster;
import com.melmerix.d.http.model.HttpResult;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.NameValueEntry;
import com.melmerix.michat.chat.NameValueList;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.task.AddFriendTask;
import com.melmerix.michat.chat.task.SyncTask;
import com.manager.task.core.Task;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;
import com.manager.task.constant.TaskKeys;
import com.manager.task.base.ManagedTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequestTask extends ManagedTask {

    private ArrayList<NameValueEntry> items = new ArrayList<NameValueEntry>();

    /**
     * Set to true when a reply's text contains the items key; request then takes no result code
     * from the first entry.
     */
    private boolean hasItemList = false;

    private NameValueList response;

    private HttpResult httpResult = null;

    /**
     * Request body, filled by the subclass in buildParams and sent as its JSON text; an empty
     * object is sent as an empty string body.
     */
    protected JSONObject params = new JSONObject();

    /**
     * Reads config value 6. When it is empty, runs SyncTask on this thread and rereads only if
     * that returned 0, 100 or -4. Otherwise the empty value is returned and getBaseUrl falls back
     * to the server URL.
     */
    public String resolveSession() {
        String sessionUrl = DataGateway.getConfigValue(6);
        if (TextUtils.isEmpty(sessionUrl)) {
            Task syncTask = new SyncTask();
            TaskResult result = syncTask.execute(null);
            int code = result.getCode();
            if (code == 0 || code == 100 || code == -4) {
                sessionUrl = DataGateway.getConfigValue(6);
            }
        }

        return sessionUrl;
    }

    public int download(TaskCallback callback) {
        return 0;
    }

    public int executeWithRelogin() {
        int result = request();

        // on -903, log in again with the stored profile and retry once
        if (result == -903) {
            SessionInfo user = DataGateway.getCurrentUserProfile();

            if (user != null && !TextUtils.isEmpty(user.getUserName())) {
                Task task = new AddFriendTask(user.getUserName(), user.getToken(), true);
                task.execute(null);
            }

            // The retry result replaces the first one whether or not the login ran or succeeded.
            result = request();
        }

        return result;
    }

    public int request() {
        // Stays -10000 if a 200 reply carried an items list and no earlier attempt set the code.
        int code = -10000;

        if( !MichatApplication.isNetworkAvailable() ) {
            addErrorItem("", -10003);
            return -10003;
        }

        // Up to three attempts, repeated only for -10002 and -10001; e.g. three IOExceptions leave
        // retryCount at 2, 1 and 0 and return -10001.
        int retryCount = 3;
        // Taken once, so every retry posts to the same stamped URL.
        long stamp = System.currentTimeMillis();

        do {
            try {
                // Called on every attempt. The shown subclasses use put, which replaces keys, so
                // retries resend the same body.
                buildParams();

                String paramString = "";

                if (params.length() != 0) {
                    paramString = params.toString();
                }

                String fullUrl = buildUrl(stamp);

                httpResult = HttpPoster.post(MichatApplication.getAppContext(), fullUrl, paramString);

                if (httpResult.getCode() == 200) {
                    parseResponse(httpResult.getBody());

                    if (!hasItemList) {
                        NameValueEntry item = items.get(0);
                        code = item.code;
                    }
                } else {
                    addErrorItem("", httpResult.getCode());
                    code = httpResult.getCode();
                }

            } catch (ClientProtocolException cpe) {
                // ClientProtocolException is an IOException subclass, so this catch must stay
                // before the IOException one to keep its own code -10002.
                cpe.printStackTrace();
                code = -10002;
            } catch (IOException e) {
                code = -10001;
                e.printStackTrace();
            } catch (JSONException je) {
                code = -10005;
                je.printStackTrace();
            } catch (Exception e) {
                code = -100000;
                e.printStackTrace();
            } finally {
                retryCount--;
            }
        } while ((code == -10002 || code == -10001) && retryCount > 0);

        return code;
    }

    protected String buildUrl(long stamp) {
        StringBuilder builder = new StringBuilder();
        String url = getBaseUrl();
        builder.append(url);
        builder.append("?stamp=").append(stamp);

        return builder.toString();
    }

    protected String getBaseUrl() {
        String url = resolveSession();

        if (TextUtils.isEmpty(url)) {
            url = MichatApplication.serverUrl;
        }
        // The path is appended with no separator, so the stored URL or serverUrl must end where
        // the path begins.
        return new StringBuilder().append(url).append(getPath()).toString();
    }

    private void parseResponse(String body) throws JSONException {
        JSONObject response = new JSONObject(body);

        items.clear();

        // A plain text search: the key appearing anywhere in the body, even inside a value,
        // selects the list form.
        if (body.contains(TaskKeys.ITEMS)) {
            hasItemList = true;

            JSONArray array = response.getJSONArray(TaskKeys.ITEMS);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Iterator<?> keys = item.keys();
                // An element with no keys leaves key empty; that key is absent, so getJSONObject
                // throws and request returns -10005.
                String key = "";

                if (keys.hasNext()) {
                    key = (String) keys.next();
                }

                JSONObject value = item.getJSONObject(key);

                items.add(parseItem(key, value));
            }
        } else {
            items.add(parseItem("", response));
        }

        setResponse(new NameValueList(items));
    }

    private NameValueEntry parseItem(String key, JSONObject value) throws JSONException {
        NameValueEntry item = new NameValueEntry();
        item.name = key;
        // Both code and message are required inside the result object; a missing one throws
        // JSONException.
        item.code = value.getJSONObject(TaskKeys.RESULT).getInt(TaskKeys.CODE);
        item.label = value.getJSONObject(TaskKeys.RESULT).getString(TaskKeys.MESSAGE);

        JSONObject extra = value.optJSONObject(TaskKeys.EXTRA);

        if (extra != null) {
            item.value = parseResult(extra);
        }
        return item;
    }

    /**
     * Appends to items without clearing them, then republishes the whole list as the response.
     */
    private void addErrorItem(String key, int error) {
        NameValueEntry item = new NameValueEntry();
        item.name = key;
        item.code = error;
        item.label = "";
        items.add(item);
        setResponse(new NameValueList(items));

    }

    public NameValueList getResponse() {
        return response;
    }

    public void setResponse(NameValueList response) {
        this.response = response;
    }

    public abstract Object parseResult(JSONObject json) throws JSONException;

    public abstract void buildParams() throws JSONException;

    public abstract String getPath();

}
