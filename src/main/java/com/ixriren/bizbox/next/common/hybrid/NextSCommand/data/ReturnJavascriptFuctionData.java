/*
 * Carries one reply back to the web page. It records the JavaScript function to call plus the
 * command and taskId from the original call, together with an error code, a message and a result
 * payload. callJavascriptFunction serializes the object with Jackson and posts a javascript: URL
 * call to the WebView's handler. The getters replace nulls with defaults, so the page always
 * receives every field.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.ExecJavaScriptFuntionRunnable;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class ReturnJavascriptFuctionData
{
    /**
     * The function name is excluded from the JSON, so the page receives only the five data fields.
     */
    @JsonIgnore
    private String callJavaScriptName;      // JavaScript 함수의 이름 정보 (return 처리할 javascript 함수)

    private String command;                 // 요청으로 받은 명령어(command)
    private String taskId;                  // 요청으로 받은 명령어(command)의 ID
    private String errorCode;               // 에러 시 errorCode (errorCode : errorCode=0 (정상) 아닌 경우는 모두 에러임)
    private String errorMsg;                // 에러 시 메세지 (추가 메세지로 필요 시 Javascript 에서 사용)
    private Object result;                  // 에러 명령 수행으로 나온 데이터 정보 (command와 taskId, errorCode, errorMsg는 자동으로 setting 되서 넣어 주기 때문에 나머지 데이터만 result라는 변수 안에 setting 한다.)

    public ReturnJavascriptFuctionData(String callJavaScriptName)
    {
        this(callJavaScriptName, null, null);
    }

    public ReturnJavascriptFuctionData(String callJavaScriptName, String command, String taskId)
    {
        this.setCallJavaScriptName(callJavaScriptName);
        this.setCommand(command);
        this.setTaskId(taskId);
    }

    /**
     * The call data must be non-null. Its return function becomes the JavaScript name, and its
     * command and taskId are echoed back so the page can match the reply.
     */
    public ReturnJavascriptFuctionData(WebCallData webCallData)
    {
        this.setCallJavaScriptName(webCallData.getReturnFunction());
        this.setCommand(webCallData.getCommand());
        this.setTaskId(webCallData.getTaskId());
    }

    @JsonIgnore
    public String getCallJavaScriptName()
    {
        return callJavaScriptName;
    }

    @JsonIgnore
    public void setCallJavaScriptName(String callJavaScriptName)
    {
        this.callJavaScriptName = callJavaScriptName;
    }

    @JsonProperty("command")
    public String getCommand()
    {
        // Null is serialized as an empty string, so the page never sees a null command or taskId.
        return (this.command == null) ? "" : this.command;
    }

    @JsonProperty("command")
    public void setCommand(String command)
    {
        this.command = command;
    }

    @JsonProperty("taskId")
    public String getTaskId()
    {
        return (this.taskId == null) ? "" : this.taskId;
    }

    @JsonProperty("taskId")
    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    @JsonProperty("errorCode")
    public String getErrorCode()
    {
        // Unset means success. The field comment says "0" is normal and any other code is an
        // error, so a caller reports failure only by setting a different code.
        return (this.errorCode == null) ? "0" : this.errorCode;
    }

    @JsonProperty("errorCode")
    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    @JsonProperty("errorMsg")
    public String getErrorMsg()
    {
        return (this.errorMsg == null) ? "" : this.errorMsg;
    }

    @JsonProperty("errorMsg")
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    @JsonProperty("result")
    public Object getResult()
    {
        // An unset result is serialized as an empty JSON object {}, not null.
        return (this.result == null) ? new HashMap<>() : this.result;
    }

    @JsonProperty("result")
    public void setResult(Object result)
    {
        this.result = result;
    }

    @JsonIgnore
    public boolean callJavascriptFunction(WebView mainWebView)
    {
        boolean result = false;
        // Returns false without serializing when there is no view.
        if( mainWebView == null )
            return result;

        // A null or empty function name sends nothing and returns false.
        if( this.callJavaScriptName != null && this.callJavaScriptName.length() != 0 )
        {
            String jsonData = null;
            try
            {
                jsonData = JacksonJsonUtils.toJsonString(this);
                // Embeds the JSON object directly as the argument. For example, with name "cb" and
                // nothing set, the call becomes "javascript:cb({...})", where errorCode is "0" and
                // result is {}.
                String callJavaScriptFunctionName = "javascript:" + this.callJavaScriptName + "(" + jsonData + ")";

                // WebView 를 main Thread 안에서 동작하도록 만든다.
                mainWebView.getHandler().post(new ExecJavaScriptFuntionRunnable(mainWebView, callJavaScriptFunctionName));
                // True only means the call was queued on the handler, not that the script ran.
                result = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

}
