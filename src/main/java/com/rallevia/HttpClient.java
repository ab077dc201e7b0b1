/*
 * Runs one-shot HTTP GET and POST requests over HttpURLConnection and reports the body or the
 * error to a ResponseCallback. The Async variants start a new thread per call and hand results to
 * a CallbackDispatcher built from the context and callback. get and postForm block instead and
 * call the callback directly on the caller's thread. Every method treats only status 200 as
 * success and reads the body as UTF-8. Other codes become a NetworkErrorException carrying the
 * code, and the connection is disconnected in finally on every path.
 */
package com.rallevia;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络请求帮助类
 *  <p>使用场景：简单GET、POST网络请求</p>
 *  <p>支持HTTP/HTTPS， 支持同步/异步请求</p>
 */
public final class HttpClient {
  /**
   * get 异步请求
   *
   * @param context          application context
   * @param requestURL       请求的URL
   * @param responseCallback 返回的Json字符串
   */
  public static void getAsync(Context context, String requestURL, ResponseCallback responseCallback) {
    // Each call starts its own unpooled thread, so the method returns before the request is made.
    // A burst of five calls means five threads running at once.
    new Thread(() -> {
      // Successes and failures are passed to the dispatcher's postSuccess and postFailure rather
      // than to the callback directly.
      CallbackDispatcher callbackDispatcher = new CallbackDispatcher(context, responseCallback);
      HttpURLConnection connection = null;
      try {
        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // Connecting may take up to 5 s and each read up to 8 s. A timeout arrives as an
        // IOException and is reported through postFailure.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(8000);

        // getResponseCode is what sends the request. Only exactly 200 counts, so a 201 or 204 also
        // ends in postFailure with that code in the message.
        if (connection.getResponseCode() == 200) {
          InputStream inputStream = connection.getInputStream();
          BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
          String line;
          StringBuilder builder = new StringBuilder();
          // readLine drops line breaks, so a body with the lines "a" and "b" reaches the callback
          // as "ab".
          while ((line = in.readLine()) != null) {
            builder.append(line);
          }
          in.close();
          inputStream.close();
          callbackDispatcher.postSuccess(builder.toString());
        } else {
          callbackDispatcher.postFailure(new NetworkErrorException("response err code:" +
            connection.getResponseCode()));
        }
      } catch (MalformedURLException e) {
        if (responseCallback != null) {
          callbackDispatcher.postFailure(e);
        }
      } catch (IOException e) {
        if (responseCallback != null) {
          callbackDispatcher.postFailure(e);
        }
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }).start();
  }


  /**
   * post 异步提交
   *
   * @param context          application context
   * @param requestURL       请求的URL
   * @param responseCallback 结果回调
   * @param data             要提交的byte数组
   */
  public static void postJsonAsync(Context context, String requestURL,
                                   ResponseCallback responseCallback, byte[] data) {
    // Same thread-per-call model as getAsync, but it sends data as a JSON body and logs each
    // outcome at warn level.
    new Thread(() -> {
      CallbackDispatcher callbackDispatcher = new CallbackDispatcher(context, responseCallback);
      HttpURLConnection connection = null;
      try {
        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();

        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");
        // Content-Length is taken from the whole array, and the full array is written below, so
        // the header and the body length match.
        connection.setRequestProperty("Content-Length", String.valueOf(data.length));
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(5000);  //设置连接超时时间
        connection.setReadTimeout(8000);
        connection.setDoInput(true);
        connection.setDoOutput(true);

        //写入post数据 需要先写入
        OutputStream outputStream = connection.getOutputStream();
        // The body has to be written and closed before getResponseCode, because reading the
        // response sends the request. After that, the output stream can no longer be used.
        outputStream.write(data);
        outputStream.flush();
        outputStream.close();

        if (connection.getResponseCode() == 200) {
          InputStream inputStream = connection.getInputStream();
          BufferedReader in = new BufferedReader(
            new InputStreamReader(inputStream, "utf-8"));
          String line;
          StringBuilder builder = new StringBuilder();
          while ((line = in.readLine()) != null) {
            builder.append(line);
          }
          in.close();
          inputStream.close();
          Logger.warn("postJsonAsyn  Response ok");
          callbackDispatcher.postSuccess(builder.toString());
        } else {
          Logger.warn("postJsonAsyn  Response not 200 ");
          callbackDispatcher.postFailure(new NetworkErrorException("response err code:" +
            connection.getResponseCode()));
        }
      } catch (MalformedURLException e) {
        if (responseCallback != null) {
          Logger.warn("postJsonAsyn  MalformedURLException " + e);
          callbackDispatcher.postFailure(e);
        }
      } catch (IOException e) {
        if (responseCallback != null) {
          Logger.warn("postJsonAsyn  IOException " + e);
          callbackDispatcher.postFailure(e);
        }
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }).start();
  }


  /**
   * get 同步请求
   *
   * @param requestURL       请求的URL
   * @param responseCallback 返回的Json字符串
   */
  public static void get(String requestURL, ResponseCallback responseCallback) {
    // Blocking: runs on the caller's thread and calls onSuccess or onFailure before returning.
    // responseCallback is dereferenced on every path, including exceptions, so it must be
    // non-null.
    HttpURLConnection connection = null;
    try {
      URL url = new URL(requestURL);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(8000);
      if (connection.getResponseCode() == 200) {
        InputStream inputStream = connection.getInputStream();
        BufferedReader in = new BufferedReader(
          new InputStreamReader(inputStream, "utf-8"));
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = in.readLine()) != null) {
          builder.append(line);
        }
        in.close();
        inputStream.close();
        responseCallback.onSuccess(builder.toString());
      } else {
        responseCallback.onFailure(new NetworkErrorException("response err code:" +
          connection.getResponseCode()));
      }
    } catch (MalformedURLException e) {
      responseCallback.onFailure(e);
    } catch (IOException e) {
      responseCallback.onFailure(e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }


  /**
   * post 同步提交
   *
   * @param requestURL       请求URL
   * @param responseCallback 返回的Json字符串
   * @param data             要提交的byte数组
   */
  public static void postForm(String requestURL, ResponseCallback responseCallback, byte[] data) {
    HttpURLConnection connection = null;
    try {
      URL url = new URL(requestURL);
      connection = (HttpURLConnection) url.openConnection();
      // Form posts allow 8 s for both connecting and reading, which is longer than the 5 s connect
      // limit of the GET methods.
      connection.setConnectTimeout(8000);
      connection.setReadTimeout(8000);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      // The bytes are sent as given; nothing here encodes them to match the form content type.
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      DataOutputStream dos = new DataOutputStream(connection.getOutputStream());  //获取提交数据
      InputStream inputStream = new ByteArrayInputStream(data);
      int len;
      byte[] buffer = new byte[1024];  //每次从流中读取的数量
      // Copies data in 1024-byte chunks, so a 2500-byte array is written as 1024, 1024 and 452
      // bytes.
      while ((len = inputStream.read(buffer)) != -1) {   //将输入流转入到输出流
        dos.write(buffer, 0, len);
      }
      inputStream.close();
      dos.flush();
      dos.close();

      // The request goes out only here, after the body stream is closed, so a rejected upload
      // shows up as a non-200 code.
      if (connection.getResponseCode() == 200) {
        InputStream res = connection.getInputStream();
        BufferedReader in = new BufferedReader(
          new InputStreamReader(res, "utf-8"));
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = in.readLine()) != null) {
          builder.append(line);
        }
        in.close();
        res.close();
        responseCallback.onSuccess(builder.toString());
      } else {
        responseCallback.onFailure(new NetworkErrorException("response err code:" +
          connection.getResponseCode()));
      }
    } catch (MalformedURLException e) {
      if (responseCallback != null) {
        responseCallback.onFailure(e);
      }
    } catch (IOException e) {
      if (responseCallback != null) {
        responseCallback.onFailure(e);
      }
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /**
   * post 异步提交
   *
   * @param context          application context
   * @param requestURL       请求的URL
   * @param responseCallback 结果回调
   * @param data             要提交的byte数组
   */
  public static void postFormAsync(final Context context, String requestURL,
                                   ResponseCallback responseCallback, byte[] data) {
    // Same form upload as postForm, moved to a new thread with its results routed through the
    // dispatcher.
    new Thread(() -> {
      CallbackDispatcher callbackDispatcher = new CallbackDispatcher(context, responseCallback);
      HttpURLConnection connection = null;
      try {
        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(8000);  //设置连接超时时间
        connection.setReadTimeout(8000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());  //获取提交数据
        //获取输入流
        InputStream is = new ByteArrayInputStream(data);
        int len;
        // Same 1024-byte chunked copy as postForm; the array is read from memory, so the chunking
        // only bounds each write.
        byte[] buffer = new byte[1024];  //每次从流中读取的数量
        while ((len = is.read(buffer)) != -1) {   //将输入流转入到输出流
          dos.write(buffer, 0, len);
        }
        is.close();
        dos.flush();
        dos.close(); //关闭提交的数据

        if (connection.getResponseCode() == 200) {
          InputStream inputStream = connection.getInputStream();
          BufferedReader in = new BufferedReader(
            new InputStreamReader(inputStream, "utf-8"));
          String line;
          StringBuilder builder = new StringBuilder();
          while ((line = in.readLine()) != null) {
            builder.append(line);
          }
          in.close();
          inputStream.close();
          callbackDispatcher.postSuccess(builder.toString());
        } else {
          callbackDispatcher.postFailure(new NetworkErrorException("response err code:" +
            connection.getResponseCode()));
        }
      } catch (MalformedURLException e) {
        if (responseCallback != null) {
          callbackDispatcher.postFailure(e);
        }
      } catch (IOException e) {
        if (responseCallback != null) {
          callbackDispatcher.postFailure(e);
        }
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }).start();
  }

}
