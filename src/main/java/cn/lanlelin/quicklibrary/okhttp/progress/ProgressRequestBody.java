/*
 * Wraps another OkHttp request body so that uploads can report progress. Content type and length
 * pass straight through to the wrapped body, while writeTo sends its bytes through a counting
 * forwarding sink. Each write adds the chunk size to a running total and turns it into a whole
 * percentage of the content length. The listener is called only when that percentage changes, with
 * done set once the total equals the length.
 */
package cn.lanlelin.quicklibrary.okhttp.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private BufferedSink bufferedSink;
    private RequestBody requestBody;
    private OkProgressListener mListener;
    /**
     * Held on the body rather than on the sink, so it carries across writeTo calls. Starting at -1
     * means the first write reports whenever a listener is set, even at 0%.
     */
    private int lastProgress=-1;

    public ProgressRequestBody(RequestBody requestBody, OkProgressListener listener)
    {
        this.requestBody=requestBody;
        this.mListener=listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        // Each writeTo (a retry, a redirect, an interceptor reading the body) gets its own counting
        // sink over the sink it is given, so its byte count starts from zero.
        bufferedSink= Okio.buffer(getForwardingSink(sink));
        //这里的writeto指的就是真实创建请求的地方
        requestBody.writeTo(bufferedSink);
        //给调用sink的flush方法，才会真正执行写入。
        bufferedSink.flush();
    }

    private Sink getForwardingSink(BufferedSink sink)
    {
        return new ForwardingSink(sink) {

            long bytesWritten=0;
            long contentLength=0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                //调用提供者的内容长度
                if(contentLength==0)
                    contentLength=contentLength();
                //增加当前写入的字节数
                bytesWritten+=byteCount;
                // Multiplies before dividing so the integer percentage keeps precision: with 2048
                // bytes in total, 512 written gives 51200 / 2048 = 25.
                int progress=(int)(bytesWritten*100/contentLength);
                // Skips the callback while the percentage is unchanged, so many small chunks do
                // not flood the listener.
                if(mListener!=null&&lastProgress!=progress)
                //回调上传接口
                {
                    mListener.onProgress(bytesWritten,contentLength,bytesWritten==contentLength);
                    lastProgress=progress;
                }
            }
        };
    }

}
