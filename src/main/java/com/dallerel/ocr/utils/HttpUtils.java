/*
 * Sends blocking OkHttp requests for OCR, translation, plant and animal recognition, and office
 * conversion. The image calls read a file, put it as Base64 into {"img": ...} and POST it as JSON
 * with an APPCODE Authorization header. post parses the reply into the given bean class and
 * reports to OcrHttpCallBack on the calling thread. postFile instead uploads through
 * RetrofitManager and then downloads each resulting file on an AsyncTask thread. Every request
 * goes through one lazily built client with a 30 s connect timeout and 60 s read and write
 * timeouts.
 */
package com.dallerel.ocr.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.dallerel.ocr.bean.AdvancdeBean;
import com.dallerel.ocr.bean.AnimalBean;
import com.dallerel.ocr.bean.BaseBean;
import com.dallerel.ocr.bean.BotanyBean;
import com.dallerel.ocr.bean.OfficeToPdfBean;
import com.dallerel.ocr.bean.PdfToImg;
import com.dallerel.ocr.bean.PicToPdfBean;
import com.dallerel.ocr.bean.TableBean;
import com.dallerel.ocr.bean.TransBean;
import com.dallerel.ocr.bean.TyBean;
import com.dallerel.ocr.network.RetrofitManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 识别、上传和转换的请求。都是同步请求，须在子线程调用，结果在同一线程回调。
 */
public class HttpUtils {

    // 上传文件的服务器地址
    public static final String UPLOAD_URL = "https://upload.example/upload";
    // 文档转PDF、植物识别、动物识别的服务器地址和路径
    public static final String AI_HOST = "https://ai.ocr.example";
    public static final String OFFICE_TO_PDF_PATH = "/office2pdf";
    public static final String BOTANY_PATH = "/plant";
    public static final String ANIMAL_PATH = "/animal";

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final Gson gson = new Gson();
    /**
     * Built on first use by client(), which is synchronized so that two threads cannot each build
     * one.
     */
    private static OkHttpClient client;

    public interface UploadFinish {
        void onfinish(String url);
    }

    /**
     * 这些服务不需要登录，这里只备好请求用的 OkHttpClient
     */
    public static void login() {
        // Calling this early only builds the shared client ahead of the first request.
        client();
    }

    /**
     * Creates the shared client once; every request fetches it here, so the same timeouts hold for
     * all of them.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    // 通用文字识别（高精版）
    public static void postAdvanced(String path, OcrHttpCallBack callBack) {
        postImage(URLUtils.ALI_OCR_ADVANCED_HOST + URLUtils.ALI_OCR_ADVANCED_PATH, path, AdvancdeBean.class, callBack);
    }

    // 通用文字识别
    public static void postTy(String path, OcrHttpCallBack callBack) {
        postImage(URLUtils.ALI_OCR_TY_HOST + URLUtils.ALI_OCR_TY_PATH, path, TyBean.class, callBack);
    }

    // 表格识别，tables 为 Base64 编码的 xls 文件
    public static void postTable(String path, OcrHttpCallBack callBack) {
        postImage(URLUtils.ALI_OCR_TABLE_HOST + URLUtils.ALI_OCR_TABLE_PATH, path, TableBean.class, callBack);
    }

    // 图片转PDF，value 为生成的 PDF 的地址
    public static void postPicToPDF(String path, OcrHttpCallBack callBack) throws UnsupportedEncodingException {
        postImage(URLUtils.ALI_OCR_PICTOPDF_HOST + URLUtils.ALI_OCR_PICTOPDF_PATH, path, PicToPdfBean.class, callBack);
    }

    public static void postAnimal(String path, OcrHttpCallBack callBack) throws UnsupportedEncodingException {
        postImage(AI_HOST + ANIMAL_PATH, path, AnimalBean.class, callBack);
    }

    public static void postBotany(String path, OcrHttpCallBack callBack) throws UnsupportedEncodingException {
        postImage(AI_HOST + BOTANY_PATH, path, BotanyBean.class, callBack);
    }

    // 翻译：中文译成英文，其他译成中文
    public static void postTrans(String text, OcrHttpCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        body.addProperty("from", "auto");
        // Any character in U+4E00–U+9FA5 anywhere in the text makes the target English, with (?s)
        // letting the match span line breaks; otherwise the target is Chinese. "hello" goes to zh,
        // while a line holding one such ideograph goes to en.
        body.addProperty("to", text.matches("(?s).*[\\u4e00-\\u9fa5].*") ? "en" : "zh");
        post(URLUtils.ALI_OCR_TRANS_HOST + URLUtils.ALI_OCR_TRANS_PATH, body, TransBean.class, callBack);
    }

    // 文档转PDF，url 为 uploadFile2HW 得到的文件地址
    public static void postOfficeToPdf(String url, OcrHttpCallBack callBack) {
        // uploadFile2HW passes null when the upload failed, so that error is reported without
        // sending anything.
        if (url == null) {
            callBack.onError(-1, "上传失败");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        post(AI_HOST + OFFICE_TO_PDF_PATH, body, OfficeToPdfBean.class, callBack);
    }

    /**
     * 上传文件，得到文件的地址；上传失败时地址为 null
     */
    public static void uploadFile2HW(String path, UploadFinish uploadFinish) {
        File file = new File(path);
        // A multipart form with one part named "file" that carries the raw bytes under the file's
        // own name.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        String url = null;
        try {
            Response response = client().newCall(request).execute();
            String text = response.body().string();
            LogUtils.e("HttpUtils", "upload " + response.code() + " " + text);
            if (response.isSuccessful()) {
                PdfToImg pdfToImg = gson.fromJson(text, PdfToImg.class);
                // Only data.code 0 counts as success, and the url of the first info entry is
                // taken.
                if (pdfToImg.getData().getCode() == 0) {
                    url = pdfToImg.getData().getInfo().get(0).getUrl();
                }
            }
        } catch (IOException | RuntimeException e) {
            // Catching RuntimeException also covers a reply that does not parse or lacks data or
            // info, so each of these failures ends with url null.
            e.printStackTrace();
        }
        // Called once on every path, with null when anything failed.
        uploadFinish.onfinish(url);
    }

    /**
     * 文档转换：上传文件，下载生成的每个文件到 getExternalFilesDir(null)。
     * 一个文件存为 名称.format；isMore 为 true 时每页一张图片，存入 名称isphoto 文件夹。
     */
    public static void postFile(final boolean isMore, Context mContext, String path, String handle_type, final String format, final OcrHttpCallBack callBack) throws IOException {
        File file = new File(path);
        final File dir = mContext.getExternalFilesDir(null);
        // Strips the last extension: "report.docx" gives "report". A name with no dot, or whose
        // only dot is at the start such as ".docx", is kept whole.
        final String name = file.getName().lastIndexOf(".") > 0 ? file.getName().substring(0, file.getName().lastIndexOf(".")) : file.getName();
        RetrofitManager.getInstance("").uploadFile(file, handle_type, file.getName(), format, new Consumer<PdfToImg>() {
            @Override
            public void accept(final PdfToImg pdfToImg) throws Exception {
                // A nonzero code from the conversion service goes to onError with its message, and
                // nothing is downloaded.
                if (pdfToImg.getData().getCode() != 0) {
                    callBack.onError(pdfToImg.getData().getCode(), pdfToImg.getData().getMsg());
                    return;
                }
                // The downloads are blocking, so they run on the AsyncTask executor rather than on
                // the thread that delivered the upload result.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<PdfToImg.InfoBean> info = pdfToImg.getData().getInfo();
                        try {
                            if (isMore) {
                                // For "report" with format jpg, the pages are saved as
                                // reportisphoto/report_1.jpg, report_2.jpg and so on, numbered
                                // from 1 in info order.
                                File photoDir = new File(dir, name + "isphoto");
                                photoDir.mkdirs();
                                for (int i = 0; i < info.size(); i++) {
                                    download(info.get(i).getUrl(), new File(photoDir, name + "_" + (i + 1) + "." + format));
                                }
                            } else {
                                // In single-file mode only the first info entry is downloaded.
                                download(info.get(0).getUrl(), new File(dir, name + "." + format));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callBack.onError(-1, e.getMessage());
                            return;
                        }
                        // Reached only after every download has finished; the files are already on
                        // disk, so no bean is passed.
                        callBack.onSuccess(null);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("HttpUtils", "postFile " + throwable);
                // An HTTP error reply keeps its status code, and any other failure, such as no
                // connection, reports -1.
                callBack.onError(throwable instanceof HttpException ? ((HttpException) throwable).code() : -1, throwable.getMessage());
            }
        });
    }

    /**
     * A blocking GET that streams the body into out; a non-2xx status becomes an IOException,
     * which postFile reports through onError.
     */
    private static void download(String url, File out) throws IOException {
        Response response = client().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("下载失败：" + response.code());
        }
        InputStream is = response.body().byteStream();
        FileOutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } finally {
            os.close();
            response.close();
        }
    }

    private static void postImage(String url, String path, Class<? extends BaseBean> cls, OcrHttpCallBack callBack) {
        JsonObject body = new JsonObject();
        try {
            // NO_WRAP keeps the Base64 on one line, with no line breaks inside the JSON string
            // value.
            body.addProperty("img", Base64.encodeToString(readFile(path), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onError(-1, e.getMessage());
            return;
        }
        post(url, body, cls, callBack);
    }

    private static void post(String url, JsonObject body, Class<? extends BaseBean> cls, OcrHttpCallBack callBack) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "APPCODE " + URLUtils.ALI_OCR_APPCODE)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // Stays -1 unless a reply arrived, matching the OcrHttpCallBack contract for a request
        // with no response.
        int code = -1;
        BaseBean bean;
        try {
            Response response = client().newCall(request).execute();
            code = response.code();
            String text = response.body().string();
            LogUtils.e("HttpUtils", url + " " + code);
            // On a non-2xx status the raw body text becomes the error message.
            if (!response.isSuccessful()) {
                callBack.onError(code, text);
                return;
            }
            bean = gson.fromJson(text, cls);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            callBack.onError(code, e.getMessage());
            return;
        }
        // Gson returns null for an empty body, which is reported as its own error rather than
        // passed on as a null bean.
        if (bean == null) {
            callBack.onError(code, "返回为空");
            return;
        }
        callBack.onSuccess(bean);
    }

    /**
     * Reads the whole file into one array sized from file.length(); the loop repeats because a
     * single read may return fewer bytes than asked for.
     */
    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = new FileInputStream(file);
        try {
            int off = 0;
            int len;
            while (off < bytes.length && (len = fis.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
        } finally {
            fis.close();
        }
        return bytes;
    }
}
