/*
 * Static shortcuts that build a DataRequestTask or ByteRequestTask from a DataService's request,
 * headers and URL, and start it in parallel. The overloads differ in whether progress views are
 * driven through a DefaultActivityUpdateHandler and whether a response class is given. They also
 * differ in how setup failures surface: two of them turn any exception into an error
 * GatewayResponse sent to the handler and return null, while the others let the exception reach
 * the caller.
 */
package com.ixriren.bizbox.next.common.helper;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.handler.ActivityUpdateHandler;
import com.ixriren.bizbox.next.common.handler.ByteHandler;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.handler.DefaultActivityUpdateHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.service.ByteRequestTask;
import com.ixriren.bizbox.next.common.service.DataRequestTask;
import com.ixriren.bizbox.next.common.service.DataService;

/**
 * <pre>
 * DataRequestTask 처리에 대한 util(간단히 사용하기 위함) Class 
 * </pre>
 */
public class DataRequestHelper {

    /**
     * service 처리에 대한 결과값을 DataHandler 에 전달
     * @param handler
     * @param service
     */
    public static DataRequestTask request(Context context, ProgressBar progressBar, TextView progressTextview, DataHandler handler, DataService service, int id) {
        DataRequestTask task;
        try {
            ActivityUpdateHandler activityHandler = new DefaultActivityUpdateHandler(context, progressBar, progressTextview, id);
            // The request is built from the service's own HTTP header before the task exists; any
            // exception here or in executeParallel lands in the catch below.
            task = new DataRequestTask(service.createRequest(service.getHttpHeader()), activityHandler, handler, context);
            task.executeParallel(service.getUrlString());
            return task;
        } 
        catch (Exception e) {
            e.printStackTrace();
            
            // JSON Parsing error
            GatewayResponse ErrorResponse = GatewayResponse.getNewInstanceGatewayResponse(service.getLoginAppType());
            ErrorResponse.setResultCode("JsonParseException");
            ErrorResponse.setResultMessage(e.getMessage());
            ErrorResponse.setException(e);
            handler.error(ErrorResponse);
            return null;
        }
    }

    /**
     * service 처리에 대한 결과값을 DataHandler 에 전달
     * @param handler
     * @param service
     * @throws Exception 
     */
    public static DataRequestTask request(Context context, DataHandler handler, DataService service) throws Exception {
        // No activity handler is given, so no progress views change; exceptions from building or
        // starting the task reach the caller instead of handler.error.
        DataRequestTask task =  new DataRequestTask(service.createRequest(service.getHttpHeader()), handler, context);
        task.executeParallel(service.getUrlString());
        return task;
    }

    /**
     * service 처리에 대한 결과값을 DataHandler 에 전달
     * 응답 클래스는 호출 측에서 responseClass 로 지정한다.
     * @param handler
     * @param service
     */
    public static DataRequestTask request(Context context, DataHandler handler, DataService service, Class<?> responseClass) {
        DataRequestTask task;
        try {
            // The null argument leaves the task without an activity handler; responseClass is
            // handed to the task as given.
            task = new DataRequestTask(service.createRequest(service.getHttpHeader()), null, handler, context, responseClass);
            task.executeParallel(service.getUrlString());
            return task;
        }
        catch (Exception e) {
            e.printStackTrace();
            
            // JSON Parsing error
            GatewayResponse ErrorResponse = GatewayResponse.getNewInstanceGatewayResponse(service.getLoginAppType());
            ErrorResponse.setResultCode("JsonParseException");
            ErrorResponse.setResultMessage(e.getMessage());
            ErrorResponse.setException(e);
            handler.error(ErrorResponse);
            return null;
        }
    }

    public static ByteRequestTask requestByte(ByteHandler handler, DataService service) throws Exception {
        // Byte requests take no Context or progress handler; any failure while building or
        // starting the task is thrown to the caller.
        ByteRequestTask task = new ByteRequestTask(service.createRequest(service.getHttpHeader()), handler);
        task.executeParallel(service.getUrlString());
        return task;
    }

}
