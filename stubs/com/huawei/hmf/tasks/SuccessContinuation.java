// Stand-in for the HMS tasks library (com.huawei.hmf.tasks): only the members the code calls.
package com.huawei.hmf.tasks;

public interface SuccessContinuation<TResult, R> {
    Task<R> then(TResult result) throws Exception;
}
