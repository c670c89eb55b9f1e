/*
 * Turns a result code into display text through ErrorCodeMap. getInstance creates one shared
 * instance on the first call and returns it afterwards.
 */
package com.melmerix.michat.common;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.manager.task.error.BaseErrorMessages;

import java.util.Map;

public class ErrorMessages extends BaseErrorMessages {
    private static ErrorMessages instance = null;

    private static final Map<Integer, Integer> codeMessages = new ErrorCodeMap();

    public static ErrorMessages getInstance() {
        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    public String getMessage(int code) {
        Integer id = codeMessages.get(code);
        String msg;
        if (id == null) {
            // A code with no mapping still shows its number, formatted into the unknown-code
            // string.
            msg = String.format(MichatApplication.getAppContext().getString(R.string.error_unknown_code), code);
        } else {
            msg = MichatApplication.getAppContext().getString(id);
        }
        return msg;
    }
}
