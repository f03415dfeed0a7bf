// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its result code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
