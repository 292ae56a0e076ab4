/*
 * Sends one HTTP request over a single URLConnection and returns the reply as a String, a byte
 * array or a saved file, while subclasses supply the HTTP method, response code, message and
 * disconnect. Callers call init, may call setAsyncTask, then call one request method. That method
 * sets timeouts and method, adds headers and cookies, may write a UTF-8 body, turns 301/302/303
 * into a RedirectException and reads the body. The cancel flag and the AsyncTask are checked under
 * the instance lock before connecting and between read chunks, and a cancelled request returns
 * null. The read paths disconnect in finally, so one connection serves one request.
 */
package com.ixriren.bizbox.next.common.helper.network;

import android.os.AsyncTask;
import android.util.Log;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.CommonConstant;
import com.ixriren.bizbox.next.common.helper.exception.RedirectException;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.ixriren.bizbox.next.common.utils.SystemUtils;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

/**
 * Http 연결 클래스
 *
 */
public abstract class AbstractConnectionHelper implements ConnectionHelper {

	/**
	 * Log tag for every message here; it is protected and non-final, so a subclass may assign its
	 * own value.
	 */
	protected String TAG = "AbstractConnectionHelper";

	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";

	/**
	 * Both timeouts are in milliseconds, as URLConnection expects: 5 seconds to establish the
	 * connection and 60 seconds of waiting for data while reading.
	 */
	public static final int CONNECT_TIMEOUT = 5000;
	public static final int READ_TIMEOUT = 60000;

	/**
	 * Null until init runs; every request method dereferences it, so calling one before init
	 * throws a NullPointerException.
	 */
	protected URLConnection urlConnection;

	/**
	 * Optional task whose own cancellation is honoured alongside isCancelled; while null, only
	 * cancel() can stop a request.
	 */
	private AsyncTask<?, ?, ?> asyncTask = null;
	/**
	 * Guarded by this object's lock and set only by cancel(), never reset, so after one cancel
	 * every later request on this helper returns null before connecting.
	 */
	private boolean isCancelled = false;

	/**
	 * Only creates the connection object; no network traffic happens until connect() in a request
	 * method, so headers and timeouts can still be set afterwards.
	 */
	void init(URL url) throws IOException {
		urlConnection = url.openConnection();
	}


	void setAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
		this.asyncTask = asyncTask;
	}

	/**
	 * Timeouts must be set before connect(); the method string goes to the subclass, whose
	 * declared ProtocolException propagates to the caller.
	 */
	public void setConnectionParam(String httpMethod) throws ProtocolException {
		urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
		urlConnection.setReadTimeout(READ_TIMEOUT);
		setRequestParam(httpMethod);
	}

	/**
	 * Return the found URLConnection.
	 *
	 * @return URLConnection
	 */
	public URLConnection getUrlConnection() {
		return urlConnection;
	}

    /**
     * Only 303, 301 and 302 become a RedirectException carrying the Location header, which is null
     * if the server sent none; every other code, 307 included, falls through so the read step can
     * judge it. The caller's catch disconnects before rethrowing.
     */
    private void checkRedirectURL(int responseCode) throws RedirectException{
		switch(responseCode){
			case HttpURLConnection.HTTP_SEE_OTHER:
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
				NextSLoger.LOGd_ConnectionHelper(TAG, "Redirect responseCode (" + responseCode + ")");
				// 프로토콜 변경시 보내주어야 하는 경우가 있다.(http->https or https->http)
				// HttpURLConnection 이 자체적으로 followRedirect를 하지만,
				// 프로토콜이 변경시에는 followRedirect를 하지 않는다.
				String location = urlConnection.getHeaderField("location");
				throw new RedirectException("Redirect URL Call~! (" + responseCode + ")", location);
			default:
				break;
		}

	}

    /**
     * Copies only String values onto the request; blank keys, null values and values of other
     * types are logged and skipped. Because setRequestProperty replaces an existing value of the
     * same name, a map entry such as content-type overrides the one the calling method set
     * earlier.
     */
    private void settingHttpHeader(URLConnection urlConnection, Map<String, Object> mapHttpHeader) {
        NextSLoger.LOGd_ConnectionHelper(TAG, "-------------------------- Setting Http Header --------------------------");
        NextSLoger.LOGd_ConnectionHelper(TAG, "(settingHttpHeader)urlConnection : " + urlConnection);
        NextSLoger.LOGd_ConnectionHelper(TAG, "(settingHttpHeader)mapHttpHeader : " + mapHttpHeader);

        // Nothing to add for a null connection or a null or empty map; the closing divider still
        // keeps the log block balanced.
        if(null == urlConnection || null == mapHttpHeader || mapHttpHeader.isEmpty()) {
            NextSLoger.LOGd_ConnectionHelper(TAG, "----------------------------------------------------------------------");
            return;
        }

        Set<String> setHttpHeaderKey = mapHttpHeader.keySet();

        for(String key : setHttpHeaderKey) {
            if(StringUtils.isNullOrEmpty(key)) {
                Log.e(TAG, "(settingHttpHeader)key : " + key);
                continue;
            }

            Object value = mapHttpHeader.get(key);

            if(null == value) {
                Log.e(TAG, "(settingHttpHeader)value is null~!! (key:" + key + ")");
                continue;
            }

            if(value instanceof String) {
                NextSLoger.LOGd_ConnectionHelper(TAG, "(settingHttpHeader)-key=" + key + ", value=" + value);
                urlConnection.setRequestProperty(key, String.valueOf(value));
            }
            else {
                Log.e(TAG, "(settingHttpHeader)value not String~!! (key:" + key + ")");
            }
        }

        NextSLoger.LOGd_ConnectionHelper(TAG, "----------------------------------------------------------------------");
    }


    /**
     * Same flow as the JSON POST requestData, differing only in the form-urlencoded content type,
     * so the server parses the body as URL-encoded key=value pairs.
     */
    @Override
    public String requestWehago2FaData(String queryString, Map<String, Object> m) throws Exception {

        OutputStream os = null;
        // POST 방식으로 call
        NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP_METHOD_POST connected");
        setConnectionParam(HTTP_METHOD_POST);

        // 데이터를 전송한다.
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);


        byte[] byteEncoded = null;

        // Content-Length counts UTF-8 bytes, not characters: "a=가" has 3 characters but encodes to
        // 5 bytes, 2 ASCII plus 3 for the Hangul syllable. A null queryString throws a
        // NullPointerException here, before any connection.
        byteEncoded = queryString.getBytes("utf-8");
        urlConnection.setRequestProperty("Content-Length", String.valueOf(byteEncoded.length));
        urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");

        settingHttpHeader(urlConnection, m);

        // Cookie setup and the cancel check share the lock used by cancel(), so a cancel arriving
        // before this block stops the request before connect; that null return skips disconnect,
        // and the caller must handle null.
        synchronized(this) {

            //쿠키 설정
            CommonConstant.applyRequestURLConnectionCookie(urlConnection);

            if((this.isCancelled) || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
        }
        urlConnection.connect();
        NextSLoger.LOGd_ConnectionHelper(TAG, urlConnection.getURL().toString() + " connected");
        try {

            // The body must be written before getResponseCode, because reading the response code
            // ends the request phase and the output stream can no longer be used.
            os = urlConnection.getOutputStream();
            os.write(byteEncoded);

            // A redirect, a non-200 status or a read failure inside readData all land in the catch
            // below.
            checkRedirectURL(getResponseCode());

            // 서버적 Call 을 수행하고 결과물을 읽어들인다.
            return readData();

        } catch (Exception e) {
            disconnect();
            throw e;
        } finally {
            // Runs after readData has already returned or thrown, so flush and close only release
            // the stream; their exceptions are swallowed so they cannot replace the result or the
            // original error.
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception ignore) {
                }
                try {
                    os.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
	/**
	 * HTTPConnection을 이용해서 POST방식으로 데이터를 request한다.
	 * @param queryString
     * @param m
	 * @return String
	 * @throws Exception
	 */
	@Override
	public String requestData(String queryString, Map<String, Object> m) throws Exception {
		// The body is sent as JSON with an explicit UTF-8 charset; otherwise the path matches
		// requestWehago2FaData step for step, including the null return on cancellation.
		OutputStream os = null;
		// POST 방식으로 call
		NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP_METHOD_POST connected");
		setConnectionParam(HTTP_METHOD_POST);

		// 데이터를 전송한다.
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);


				byte[] byteEncoded = null;

                byteEncoded = queryString.getBytes("utf-8");
				urlConnection.setRequestProperty("Content-Length", String.valueOf(byteEncoded.length));
					urlConnection.setRequestProperty("content-type", "application/json; charset=utf-8");



		settingHttpHeader(urlConnection, m);

		synchronized(this) {

			//쿠키 설정
			CommonConstant.applyRequestURLConnectionCookie(urlConnection);

			if((this.isCancelled) || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
		}
		urlConnection.connect();
		NextSLoger.LOGd_ConnectionHelper(TAG, urlConnection.getURL().toString() + " connected");
		try {

			os = urlConnection.getOutputStream();
			os.write(byteEncoded);

            checkRedirectURL(getResponseCode());

			// 서버적 Call 을 수행하고 결과물을 읽어들인다.
			return readData();

		} catch (Exception e) {
			disconnect();
			throw e;
		} finally {
			if (os != null) {
				try {
					os.flush();
				} catch (Exception ignore) {
				}
				try {
					os.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * HTTPConnection을 이용해서 POST방식으로 파일을 request한다.
	 * @param queryString
	 * @param m
	 * @return byte[]
	 * @throws Exception
	 */
	@Override
	public byte[] requestByte(String queryString, Map<String, Object> m) throws Exception {
		// Same POST JSON flow as requestData but hands off to readByte, so binary replies come
		// back unchanged instead of UTF-8 decoded.
		OutputStream os = null;
		// POST 방식으로 call
		NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP_METHOD_POST connected");
		setConnectionParam(HTTP_METHOD_POST);

		// 데이터를 전송한다.
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);

		byte[] byteEncoded = queryString.getBytes("utf-8");
		urlConnection.setRequestProperty("Content-Length", String.valueOf(byteEncoded.length));
		urlConnection.setRequestProperty("content-type", "application/json; charset=utf-8");

		settingHttpHeader(urlConnection, m);

		synchronized(this) {

			//쿠키 설정
			CommonConstant.applyRequestURLConnectionCookie(urlConnection);

			if((this.isCancelled) || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
		}
		urlConnection.connect();
		NextSLoger.LOGd_ConnectionHelper(TAG, urlConnection.getURL().toString() + " connected");
		try {

			os = urlConnection.getOutputStream();
			os.write(byteEncoded);

            checkRedirectURL(getResponseCode());

			// 서버적 Call 을 수행하고 결과물을 읽어들인다.
			return readByte();

		} catch (Exception e) {
			disconnect();
			throw e;
		} finally {
			if (os != null) {
				try {
					os.flush();
				} catch (Exception ignore) {
				}
				try {
					os.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * HTTPConnection을 이용해서 GET방식으로 데이터를 request한다.
	 * URL을 이용하여 데이터를 request 이므로, 리다이렉션 기능을 사용할 수 있다.
	 * @param m
	 * NetworkHelper에서 사용하고 있는 URLConnection 객체는 대부분 HttpURLConnection 착오하는 일이 없도록 한다.
	 * @return String
	 * @throws Exception
	 */
	@Override
	public String requestData(Map<String, Object> m) throws Exception {

		// GET path: no output stream is requested and setDoOutput keeps its default of false, so
		// no body or Content-Length is sent.
		NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP_METHOD_GET connected");
		setConnectionParam(HTTP_METHOD_GET);

		// 데이터를 전송한다.
		urlConnection.setDoInput(true);

        settingHttpHeader(urlConnection, m);

		synchronized(this) {
			//쿠키 설정
			CommonConstant.applyRequestURLConnectionCookie(urlConnection);

			if(isCancelled || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
		}
		urlConnection.connect();
		NextSLoger.LOGd_ConnectionHelper(TAG, urlConnection.getURL().toString() + " connected");

		// Only the redirect check needs its own disconnect here; readData disconnects in its own
		// finally.
		try {
			checkRedirectURL(getResponseCode());
		} catch (Exception e) {
			disconnect();
			throw e;
		}

		// 서버적 Call을 수행하고 결과물을 읽어들인다.
		return readData();
	}

	/**
	 * 실제 데이터를 취득하려한 쓰레드를 중지한다.
	 */
	public void cancel() {
		// Takes effect only at the next check point: before connect, before reading the body, or
		// between 10 KB chunks; a read already blocking is not interrupted.
		synchronized(this) {
			isCancelled = true;
		}
	}

	/**
	 * 파일 다운로드 결과를 반환한다.
	 * @param dirPath
	 * @param fileName
	 * @param listener
	 * @param m
	 * @return FileHolder
	 * @throws Exception
	 */
	@Override
	public FileHolder requestFile(String dirPath, String fileName, FileDownloadListener listener, Map<String, Object> m) throws Exception {
		// A null query string selects the GET branch of the five-argument overload.
		return requestFile(dirPath, fileName, listener, m, null);
	}

	/**
	 * Uses POST with a JSON body when StringUtils.isNotNullString accepts queryString, otherwise
	 * GET. The body goes to a temporary file in dirPath and replaces fileName only after the whole
	 * body arrives, so a failed or cancelled download leaves an earlier fileName untouched.
	 */
	@Override
	public FileHolder requestFile(String dirPath, String fileName, FileDownloadListener listener, Map<String, Object> m, String queryString) throws Exception {
		byte[] byteEncoded = null;
		OutputStream os = null;

		if(StringUtils.isNotNullString(queryString)) {
			NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP_METHOD_POST connected (" + queryString + ")");
			setConnectionParam(HTTP_METHOD_POST);

			// 데이터를 전송한다.
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			byteEncoded = queryString.getBytes("utf-8");
			urlConnection.setRequestProperty("Content-Length", String.valueOf(byteEncoded.length));
			urlConnection.setRequestProperty("content-type", "application/json; charset=utf-8");
		} else {
			NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP_METHOD_GET connected");
			setConnectionParam(HTTP_METHOD_GET);

			// 데이터를 전송한다.
			urlConnection.setDoInput(true);
		}

        settingHttpHeader(urlConnection, m);

		synchronized(this) {
			//쿠키 설정
			CommonConstant.applyRequestURLConnectionCookie(urlConnection);

			if(isCancelled || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
		}
		urlConnection.connect();
		NextSLoger.LOGd_ConnectionHelper(TAG, urlConnection.getURL().toString() + " connected");

		// byteEncoded is non-null only on the POST branch, so GET requests never open an output
		// stream.
		if(null != byteEncoded) {
			try {
				os = urlConnection.getOutputStream();
				os.write(byteEncoded);
			} catch (Exception e) {
				disconnect();
				throw e;
			} finally {
				if (os != null) {
					try {
						os.flush();
					} catch (Exception ignore) {
					}
					try {
						os.close();
					} catch (Exception ignore) {
					}
				}
			}
		}
		try {
			checkRedirectURL(getResponseCode());
		} catch (Exception e) {
			disconnect();
			throw e;
		}

		// Taken from the Content-Length header and -1 when the server sends none; -1 also passes
		// the storage check below, since it is below any non-negative free size.
		int fileSize = urlConnection.getContentLength();

		// 저장 위치가 없을 경우에는 생성한다.
		File targetDir = new File(dirPath);

		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}

		// 해당 위치에 남아 있는 메모리를 체크한다.
		long availableDataMemorySize = SystemUtils.getAvailablePathMemorySize(targetDir);
		NextSLoger.LOGd_ConnectionHelper(TAG, "availableDataMemorySize=" + availableDataMemorySize);

		// The listener is told about the shortage but the method carries on: with fileSize 10 MB
		// and 8 MB free, onError fires and the download is still attempted.
		if (fileSize >= availableDataMemorySize) {
			listener.onError(this, new IOException("not enough storage"));
		}

		// Keeps the extension of fileName for the temp file: "report.pdf" gives ".pdf", while
		// "readme" (no dot) and ".profile" (dot at index 0) fall back to ".tmp".
		int idx = fileName.lastIndexOf(".");
		String fileExt = ".tmp";

		if (idx > 0) {
			fileExt = fileName.substring(idx, fileName.length());
		}

		// 먼저 임시 파일명으로 다운로드를 한다.
		FileOutputStream fos = null;
		InputStream is = null;
		// nanoTime keeps concurrent downloads into the same directory from sharing a name, and
		// placing the temp file beside the destination lets the later renameTo stay within one
		// directory.
		File tempFile = new File(targetDir, "temp_" + System.nanoTime() + fileExt);

		try {
			// 처리 시작
			listener.onStart(this, fileSize);

			is = urlConnection.getInputStream();
			fos = new FileOutputStream(tempFile);

			int count = 0;
			int downloadSize = 0;
			byte[] b = new byte[1024 * 10];

			// Only the cancel flag is checked here, the AsyncTask from the first chunk on;
			// returning inside the try still runs the finally, which closes the streams and
			// disconnects.
			synchronized(this) {
				if(isCancelled) {
					listener.onCancel(this);
					tempFile.delete();
					return null;
				}
			}

			CommonConstant.setDefaultCookie(urlConnection);

			// Reads in 10 KB chunks; read returns -1 only at end of stream, so a short chunk is
			// written with its own count rather than the buffer length.
			while ((count = is.read(b)) != -1) {
				synchronized(this) {
					if(isCancelled || (this.asyncTask != null && this.asyncTask.isCancelled())) {
						listener.onCancel(this);
						tempFile.delete();
						return null;
					}
				}

				fos.write(b, 0, count);
				downloadSize += count;

				// The percentage is computed in double and truncated: 5,120 of 20,480 bytes gives
				// 25. With fileSize -1 the value is negative, and with fileSize 0 the division
				// yields Infinity, which casts to Integer.MAX_VALUE.
				listener.onProgress(this, // IConnection
						fileSize, // 전체 사이즈
						downloadSize, // 다운로드된 사이즈
						(int) (((double) downloadSize / (double) fileSize) * 100.0D) // 다운로드
						// 비율
						);
			}
		} catch (IOException e) {
			// Both handlers remove the partial file and call onError before rethrowing; non-IO
			// failures are rewrapped as an IOException that keeps only the message.
			tempFile.delete();
			listener.onError(this, e);
			throw e;
		} catch (Exception e) {
			tempFile.delete();
			IOException ioException = new IOException(e.getMessage());
			listener.onError(this, ioException);
            throw ioException;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignore) {
				}
			}

			if (fos != null) {
				try {
					fos.flush();
				} catch (Exception ignore) {
				}

				try {
					fos.close();
				} catch (Exception ignore) {
				}
			}

			// Disconnects on success, error and cancellation alike, before the rename step.
			disconnect();
		}

        // 이제 임시파일명을 처리하려는 파일명으로 변경
        File destFile = new File(dirPath, fileName);

        // 동일파일명이 있으면 먼저 제거한다.
        if (destFile.exists()) {
            // renameTo behaviour with an existing target is platform dependent, so any file
            // already carrying the target name is removed first.
            destFile.delete();
        }

        // If the rename fails, FileUtils.copy writes the temp file to the destination path
        // instead.
        boolean result = tempFile.renameTo(destFile);
        int resultByteCount = -1;

        if (!result) {
            result = FileUtils.copy(tempFile, destFile.getAbsolutePath());
        }

        // resultByteCount stays -1 when neither rename nor copy produced the file; otherwise it is
        // the file length cast to int.
        if (result && destFile.exists()) {
            resultByteCount = (int) destFile.length();
        }

		listener.onFinish(this, resultByteCount, destFile);

		// The holder carries the header size, not the byte count on disk, so it is -1 when the
		// server sent no Content-Length.
		return new FileHolder(destFile, fileSize);
	}

	/**
	 * 해당 URLConnection에서 데이터를 읽어들인다.
	 * @return String
	 * @throws IOException
	 */
	protected String readData() throws java.io.IOException {
		// Accepts only status 200; anything else, 204 or 206 included, becomes an
		// HttpResponseException with the code and message. The whole body is buffered in memory
		// and decoded once at the end.
		String serverReturnString = null;
		InputStream is = null;
		ByteArrayOutputStream out = null;

		String responseMsg;
		int responseCode;

		try {
			responseCode = getResponseCode();
			responseMsg = getResponseMessage();
			NextSLoger.LOGd_ConnectionHelper(TAG, "HTTP responseCode=" + responseCode + ", HTTP responseMessage=" + responseMsg);

			if (getResponseCode() != 200) {
				throw new HttpResponseException(responseCode, responseMsg);
			}

			is = urlConnection.getInputStream();
			out = new ByteArrayOutputStream();

			synchronized(this) {
				// A cancel seen here returns null, and the finally still closes the stream and
				// disconnects.
				if(isCancelled) return null;
			}

			CommonConstant.setDefaultCookie(urlConnection);

			byte[] temp = new byte[1024 * 10];

			int received = 0;

			while ((received = is.read(temp)) != -1) {
				synchronized (this) {
					if (isCancelled || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
				}
				out.write(temp, 0, received);
			}

			// Decoding after all bytes are collected keeps a multi-byte UTF-8 character split
			// across two 10 KB chunks intact.
			serverReturnString = new String(out.toByteArray(), "utf-8");
		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignore) {
				}
			}

			if (out != null) {
				try {
					out.flush();
				} catch (Exception ignore) {
				}

				try {
					out.close();
				} catch (Exception ignore) {
				}
			}

			// Closes the connection on every exit, including the null return on cancellation, so
			// each request call consumes the connection opened by init.
			disconnect();
		}

		return serverReturnString;
	}

	/**
	 * 해당 URLConnection에서 데이터(이미지 ByteArray)를 읽어들인다.
	 * @return byte[]
	 * @throws IOException
	 */
	protected byte[] readByte() throws java.io.IOException {
		// Same status rule and chunked, cancellable read as readData, but returns the raw bytes
		// without decoding, or null when cancelled.
		byte[] serverReturnByteArray = null;
		InputStream is = null;
		ByteArrayOutputStream out = null;

		String responseMsg = "";
		int responseCode = 0;

		try {
			responseCode = getResponseCode();
			responseMsg = getResponseMessage();
			NextSLoger.LOGd_ConnectionHelper(TAG, "responseCode=" + responseCode + ", responseMessage=" + responseMsg);

			if (getResponseCode() != 200) {
				throw new HttpResponseException(responseCode, responseMsg);
			}

			// 데이터 읽기 시작
			is = urlConnection.getInputStream();
			out = new ByteArrayOutputStream();

			synchronized(this) {
				if(isCancelled) return null;
			}

			CommonConstant.setDefaultCookie(urlConnection);

			byte[] temp = new byte[1024 * 10];

			int received = 0;

			while ((received = is.read(temp)) != -1) {
				synchronized (this) {
					if (isCancelled || (this.asyncTask != null && this.asyncTask.isCancelled())) return null;
				}
				out.write(temp, 0, received);
			}

			serverReturnByteArray = out.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignore) {
				}
			}

			if (out != null) {
				try {
					out.flush();
				} catch (Exception ignore) {
				}

				try {
					out.close();
				} catch (Exception ignore) {
				}
			}

			disconnect();
		}

		return serverReturnByteArray;
	}

	/**
	 * 쿠키 값을 설정한다.
	 *
	 * @return boolean
	 */
	@Override
	public boolean setConnectCookie() {
		// Returns whatever CommonConstant.setDefaultCookie reports for the current connection, so
		// it is usable only after init.
		boolean isSetCookie = false;
		isSetCookie = CommonConstant.setDefaultCookie(urlConnection);
		return isSetCookie;
	}

	/**
	 * 설정된 쿠키 값을 취득한다.
	 * @return String
	 */
	@Override
	public String getConnectCookie() {
		// Returns the cookie string CommonConstant reads from the current connection, or null;
		// both log lines below show only whether it exists.
		String cookieStr = null;

		cookieStr = CommonConstant.getDefaultCookie(urlConnection);
        NextSLoger.LOGd_ConnectionHelper(TAG, "--------------------------------------------");
		NextSLoger.LOGd_ConnectionHelper(TAG, "AbstractConnectionHelper.getConnectCookie() call~!!");
		// 쿠키 값 자체는 로그에 남기지 않는다.
		NextSLoger.LOGd_ConnectionHelper(TAG, "setCookie : " + (cookieStr == null ? "null" : "****"));

		NextSLoger.LOGd_ConnectionHelper(TAG, "CommonConstant.getDefaultCookie() : " + (cookieStr == null ? "null" : "****"));
        NextSLoger.LOGd_ConnectionHelper(TAG, "--------------------------------------------");

		return cookieStr;
	}

	/**
	 * URLConnection 을 종료한다.
	 */
	@Override
	public abstract void disconnect();

	/**
	 * URLConnection에 해당 연결에 대한 ResponseCode를 반환한다.
	 * @return
	 * @throws IOException
	 */
	protected abstract int getResponseCode() throws IOException;

	/**
	 * URLConnection에 해당 연결에 대한 ResponseMessage 를 반환한다.
	 * @return
	 * @throws IOException
	 */
	protected abstract String getResponseMessage() throws IOException;

	/**
	 * URLConnection에 HttpMethod를 설정한다.
	 * @param method
	 * @throws ProtocolException
	 */
	protected abstract void setRequestParam(String method) throws java.net.ProtocolException;

	/**
	 * URLConnection에 ChunkedMode 를 설정한다.
	 * @param chunksize
	 */
	protected abstract void setChunkedMode(int chunksize);



}
