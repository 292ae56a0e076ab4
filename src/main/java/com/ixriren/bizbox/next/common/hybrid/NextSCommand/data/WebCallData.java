package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

/**
 * 웹에서 nexts:// 로 요청한 명령 (Base64 로 인코딩된 JSON: command, param, returnFunction, taskId).
 */
public class WebCallData
{
    private String command;                 // 명령어
    private Object param;                   // 명령어의 파라미터 (JSON object)
    private String returnFunction;          // 결과를 받을 javascript 함수 이름
    private String taskId;                  // 명령어(command)의 ID

    public String getCommand()
    {
        return command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public Object getParam()
    {
        return param;
    }

    public void setParam(Object param)
    {
        this.param = param;
    }

    public String getReturnFunction()
    {
        return returnFunction;
    }

    public void setReturnFunction(String returnFunction)
    {
        this.returnFunction = returnFunction;
    }

    public String getTaskId()
    {
        return taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
}
