package com.branebex.mall;

import android.text.TextUtils;

/**
 * The answer of the Alipay SDK's pay call, a string like
 * "resultStatus={9000};memo={...};result={...}", split into its three parts. A part that is
 * missing stays null.
 */
public class Result {

    public String resultStatus;
    public String result;
    public String memo;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /**
     * The text between "key={" and the last "}".
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return part.substring(prefix.length(), end);
    }
}
