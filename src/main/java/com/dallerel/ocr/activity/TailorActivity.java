/*
 * Shows a photo in a cropping view, lets the user turn and crop it, and then either hands the
 * cropped file back to the caller or sends it to one of several recognition or conversion
 * requests. In edit mode, Next overwrites the file with the crop and returns its path. Otherwise
 * Next needs the app config: it asks the server for a usage right, writes the crop over the file,
 * compresses it with Luban, and the compress callback picks a request by the type extra. fileName
 * is the one path that all steps share, and it is repointed to the compressed copy before any
 * request reads it. Each request runs on a background task and ends by closing the progress dialog
 * and opening a result screen or finishing.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;

import com.weltalix.library.fileviewer.FileViewer;
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.AdvancdeBean;
import com.dallerel.ocr.bean.AnimalBean;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.BaseBean;
import com.dallerel.ocr.bean.BotanyBean;
import com.dallerel.ocr.bean.HansUseAuthBean;
import com.dallerel.ocr.bean.OfficeToPdfBean;
import com.dallerel.ocr.bean.PicToPdfBean;
import com.dallerel.ocr.bean.TableBean;
import com.dallerel.ocr.bean.TyBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.event.RefreshFileListEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.BitmapUtils;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.DownLoadUtils;
import com.dallerel.ocr.utils.DownloadUtilss;
import com.dallerel.ocr.utils.HttpUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.OcrHttpCallBack;
import com.dallerel.ocr.utils.OcrIdcardUtil;
import com.dallerel.ocr.utils.ToastUtil;
import com.dallerel.ocr.utils.UIProgressResponseListener;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class TailorActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Cropping view that shows bitmap and supplies the crop and its outline detection.
     */
    private CropImageView iv_crop;
    /**
     * Path of the image being worked on: first the caller's file, then, after compression, Luban's
     * output file.
     */
    private String fileName;
    /**
     * Degrees that the left and right buttons have turned the view; crop() applies the same turn
     * to the cropped bitmap.
     */
    private float rotation = 0;
    /**
     * Selects the request after compression: 0 postAdvanced, 1 picToPdf, 2 table, 3 trans, 5
     * botany, 6 animal, 7 toPdf; it also selects which config function name is checked for a usage
     * right.
     */
    private int type;
    /**
     * Built once in main() with its rename rule and compress listener; each non-edit Next tap
     * loads fileName into it and launches it.
     */
    private Luban.Builder mLubanBuilder;
    /**
     * Only the five-argument starter sets this; when true, Next skips the usage check, compression
     * and all requests.
     */
    private boolean isEdit;
    /**
     * The decoded original at first; Next replaces it with the crop, and the auto button shows it
     * again.
     */
    private Bitmap bitmap;
    public static final String FILE_NAME = "fileName";
    /**
     * Used both as the request code in startActivityForResult and as the result code in setResult.
     */
    public static final int REQUEST_CODE_EDIT = 10031;
    private boolean isUri;

    /**
     * The cropped picture, turned as far as the rotate buttons turned the view.
     */
    private Bitmap crop() {
        // A null crop is returned as is, without being turned.
        Bitmap crop = iv_crop.crop();
        // Java's % keeps the sign, so -270 % 360 is -270; turning by -270 gives the same picture
        // as turning by +90, and 360 or -720 skip the turn.
        if (crop != null && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation % 360);
            // Passing true filters the rotated pixels; at 90 or 270 degrees the new bitmap swaps
            // width and height, so 400x600 becomes 600x400.
            crop = Bitmap.createBitmap(crop, 0, 0, crop.getWidth(), crop.getHeight(), matrix, true);
        }
        return crop;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tailor;
    }

    @Override
    protected void main() {
        super.main();
        // The config is fetched only when the app has none; until it arrives, a non-edit Next tap
        // returns without doing anything.
        if (App.getConfigBean() == null) {
            RetrofitManager.getInstance("").getConfig(new Consumer<AppConfigBean>() {
                @Override
                public void accept(AppConfigBean appConfigBean) throws Exception {
                    // Only a data code of 0 stores the config, so any other code leaves Next
                    // inert, as a failed fetch does.
                    if (appConfigBean.getData().getCode() == 0) {
                        App.setConfigBean(appConfigBean);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show("config获取失败");
                }
            });
        }
        setTitle("裁剪");
        iv_crop = findViewById(R.id.iv_crop);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.auto).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        isUri = getIntent().getBooleanExtra("uri",false);
        if (!isUri){
            fileName = getIntent().getStringExtra(FILE_NAME);
        }else {
            fileName = getIntent().getStringExtra(FILE_NAME);

        }
        isEdit = getIntent().getBooleanExtra("edit", false);
        // With no "OCR_TYPT" extra, type is 0 and the flow ends in postAdvanced.
        type = getIntent().getIntExtra("OCR_TYPT", 0);
        LogUtils.e(mTag + "11111", fileName);

        // ignoreBy(8) lets Luban skip files below 8 KB; the target dir is the app's external files
        // dir turned into a String.
        mLubanBuilder = Luban.with(mContext)
                .ignoreBy(8)
                .setTargetDir(mContext.getExternalFilesDir(null) + "")
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        LogUtils.e("22222" + filePath);
                        // Each compressed file gets the current time in milliseconds plus ".jpg"
                        // as its name, so each run writes a new file rather than overwriting.
                        return new Date().getTime() + ".jpg";
                    }
                })   // 生成压缩文件的命名规则
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.e(file.getName());
                        LogUtils.e(mTag + "33333", file.length() + "");
                        // Luban returns the compressed file, written into the app's external files
                        // dir under the name from rename(), so fileName is repointed to it. Every
                        // request below reads fileName, so none may start before this line.
                        fileName = file.getPath();
                        LogUtils.e(mTag + "33333",type+"");
                        // A type with no case here, such as 4, starts no request after
                        // compression.
                        switch (type) {
                            case 0:
                                postAdvanced();
                                break;
                            case 3:
                                trans();
                                break;
                            case 2:
                                table();
                                break;
                            case 1:
                                picToPdf();
                                break;
                            case 5:
                                LogUtils.e(mTag + "33333","botany");
                                botany();
                                break;
                            case 6:
                                LogUtils.e(mTag + "33333","animal");
                                animal();
                                break;
                            case 7:
                                toPdf();
                                break;
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("44444" + e.toString());
                        //压缩过程出错时，会走该方法
                        pd.dismiss();
                        ToastUtil.show("图片压缩失败");
                    }
                });

        // Decoding runs on the main thread; BitmapFactory returns null when the file cannot be
        // decoded.
        bitmap = BitmapFactory.decodeFile(fileName);
        iv_crop.setImageToCrop(bitmap);
    }

    /**
     * Builds a page image from the compressed photo, uploads it, asks the server to convert it to
     * PDF, then downloads that PDF into the app's files dir.
     */
    public void toPdf(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                File originalFile = new File(fileName);
                LogUtils.e(mTag,"originalFile:"+originalFile.getPath());
                // The screen size caps the decode size, so that a large photo is not fully loaded
                // before it is scaled down.
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                Bitmap photo = BitmapUtils.decodeFile(originalFile.getPath(),width,height);
                Bitmap scaledPhoto = BitmapUtils.createBitmapBySize(photo,600,900);
                LogUtils.e("zt","宽："+scaledPhoto.getWidth()+"高:"+scaledPhoto.getHeight());
                Bitmap bg = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.bg_mob_login);
                Bitmap scaledBg = BitmapUtils.createBitmapBySize(bg,800,1200);
                // With 100 and 150 taken as the photo's left and top, the 600x900 photo sits
                // centred on the 800x1200 background: 100+600+100 is 800 and 150+900+150 is 1200.
                Bitmap combined = BitmapUtils.createBitmap(scaledBg,scaledPhoto,100,150);
                // The combined picture is written as PNG over the same path, so the upload below
                // sends it instead of the plain photo.
                BitmapUtils.savePNG_After(combined,originalFile.getPath());
                LogUtils.e(mTag,"bitmap:"+combined.getWidth());

                // The callback receives the URL of the uploaded file, and that URL is what the
                // conversion request is given.
                HttpUtils.uploadFile2HW(fileName, new HttpUtils.UploadFinish() {
                    @Override
                    public void onfinish(String url) {

                        LogUtils.e(mTag,"onfinish"+url);
                        HttpUtils.postOfficeToPdf(url, new OcrHttpCallBack() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                OfficeToPdfBean officeToPdfBean = (OfficeToPdfBean) bean;
                                LogUtils.e(mTag,"onSuccess");
                                LogUtils.e(mTag,"bean:"+officeToPdfBean.toString());

                                // The PDF lands in the app's external files dir as "Pdf_" plus
                                // CommonUtils.getName() plus ".pdf".
                                new DownloadUtilss().download("pdf", mContext.getExternalFilesDir(null), "Pdf_" + CommonUtils.getName() + ".pdf", officeToPdfBean.getData().getPdfUrl(), new DownloadUtilss.Callback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        pd.dismiss();
                                        // The refresh event lets any screen subscribed to
                                        // RefreshFileListEvent reload and show the new PDF.
                                        EventBus.getDefault().post(new RefreshFileListEvent());
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        pd.dismiss();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show("转换出错");
                                            }
                                        });
                                        // A failed download still closes this screen, after the
                                        // toast is posted to the UI thread.
                                        finish();
                                    }

                                    @Override
                                    public void onProgress(int pro) {

                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String msg) {
                                pd.dismiss();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show("错误码：" + code);
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Plain start with no result expected; edit mode stays off.
     */
    public static void startTailorActivity(Context context, String filePath, int type,boolean isUri) {
        LogUtils.e(filePath);
        Intent intent = new Intent(context, TailorActivity.class);
        intent.putExtra(FILE_NAME, filePath);
        intent.putExtra("OCR_TYPT", type);
        intent.putExtra("uri",isUri);
        context.startActivity(intent);
    }

    /**
     * context is cast to AbsActivity, so the caller must be one; it later gets REQUEST_CODE_EDIT
     * with the saved path under "PATH".
     */
    public static void startTailorActivity(Context context, String filePath, int type,boolean isUri, boolean edit) {
        LogUtils.e(filePath);
        Intent intent = new Intent(context, TailorActivity.class);
        intent.putExtra(FILE_NAME, filePath);
        intent.putExtra("OCR_TYPT", type);
        intent.putExtra("uri",isUri);
        intent.putExtra("edit", edit);
        ((AbsActivity) context).startActivityForResult(intent, REQUEST_CODE_EDIT);


    }

    /**
     * Sends the compressed file to the animal request; on success the type it names and the file
     * path go to ScanResultActivity, and this screen closes.
     */
    public void animal(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.postAnimal(fileName, new OcrHttpCallBack() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            AnimalBean animalBean = (AnimalBean) bean;
                            LogUtils.e(mTag,animalBean.getAnimalType());
                            ScanResultActivity.startScanResultActivity(mContext,animalBean.getAnimalType(),fileName);
                            pd.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            pd.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("错误码：" + code);
                                }
                            });

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as animal() but with the botany request, passing the plant name on; its error
     * toast shows only the bare code.
     */
    public void botany(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.postBotany(fileName, new OcrHttpCallBack() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            BotanyBean botanyBean = (BotanyBean) bean;
                            LogUtils.e(mTag,botanyBean.getName());
                            ScanResultActivity.startScanResultActivity(mContext,botanyBean.getName(),fileName);
                            pd.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(code + "");
                                    }
                                });
                                pd.dismiss();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Non-edit path: it needs the config and a server usage check before cropping.
                if(!isEdit) {
                    if (App.getConfigBean() == null){
                        return;
                    }
                    // Functions come from the first info entry of the config; an empty info list
                    // throws here.
                    List<AppConfigBean.DataBean.InfoBean.FunctionsBean> functions = App.getConfigBean().getData().getInfo().get(0).getFunctions();
                    String fId = null;
                    // Each type maps to one function name. The loop keeps the last match, so with
                    // duplicate names the last id wins, and no match leaves fId null. Types 1 and
                    // 7 look up the same name.
                    switch (type) {
                        case 0:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("拍图识字".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                        case 3:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("拍照翻译".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                        case 2:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("表格识别".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                        case 1:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("图片转PDF".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                        case 5:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("植物识别".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                        case 6:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("动物识别".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                        case 7:
                            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : functions) {
                                if ("图片转PDF".equals(functionsBean.getName())) {
                                    fId = String.valueOf(functionsBean.getId());
                                }
                            }
                            break;
                    }
                    RetrofitManager.getInstance("").hansUseAuth(fId, new Consumer<HansUseAuthBean>() {
                        @Override
                        public void accept(HansUseAuthBean hansUseAuthBean) throws Exception {
                            // The user is blocked only when all three hold: no auth (not 1), not
                            // VIP (0), and formal not 0. For example auth 0, vip 0, formal 1 opens
                            // the VIP screen, while the same with formal 0 goes ahead.
                            if (hansUseAuthBean.getData().getInfo().get(0).getAuth() != 1 && App.getUserInfo().getData().getInfo().get(0).getVip() == 0
                                    && App.getConfigBean().getData().getInfo().get(0).getFormal() != 0) {
                                ToastUtil.show("无可用次数，请开通会员后再使用");
                                mContext.startActivity(new Intent(mContext, VipCardActivity.class));
                            }else {
                                pd.show();
                                bitmap = crop();
                                // The crop must be written before Luban loads the path, because
                                // Luban reads the file from disk; quality 100 leaves size
                                // reduction to Luban.
                                BitmapUtils.saveJPGE_After(getApplicationContext(), bitmap, fileName, 100);
                                // The result arrives in the compress listener set in main(), which
                                // repoints fileName and starts the request for type.
                                mLubanBuilder.load(fileName).putGear(4).launch();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.show("服务器错误");
                        }
                    });

                    break;
                }else {
                    // Edit path: the crop overwrites the original path directly, with no usage
                    // check, compression or request.
                    bitmap = crop();
                    BitmapUtils.saveJPGE_After(getApplicationContext(), bitmap, fileName, 100);
                    EventBus.getDefault().post(new RefreshFileListEvent());
                    Intent data = new Intent();
                    data.putExtra("PATH",fileName);
                    // The caller reads the path from "PATH" and sees REQUEST_CODE_EDIT as the
                    // result code.
                    setResult(REQUEST_CODE_EDIT,data);
                    finish();
                }
                break;
            case R.id.auto:
                // With auto scan on, setting the image again makes the view detect the outline
                // anew, in place of the user's crop points.
                iv_crop.setAutoScanEnable(true);
                iv_crop.setImageToCrop(bitmap);
                break;
            case R.id.left:
                // The rotation is cumulative and not wrapped. For example, three left taps give
                // -270 degrees. setRotation turns the view, and crop() turns the cropped bitmap with it.
                rotation -= 90;
                iv_crop.setRotation(rotation);
                break;
            case R.id.right:
                rotation += 90;
                iv_crop.setRotation(rotation);
                break;
        }
    }

    /**
     * Sends the file to the table request; the response holds the table as Base64, which is
     * decoded into an .xls file that is then opened in a viewer.
     */
    public void table() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postTable(fileName, new OcrHttpCallBack() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        TableBean tableBean = (TableBean) bean;
                        // Keeps the directory of fileName with its trailing slash:
                        // "/d/files/a.jpg" gives "/d/files/Excel_" plus CommonUtils.getName() plus
                        // ".xls".
                        String path = fileName.substring(0, fileName.lastIndexOf("/") + 1) + "Excel_" + CommonUtils.getName() + ".xls";
                        String filePath = OcrIdcardUtil.decoderBase64File(tableBean.getTables(), path);
                        TBSFileViewActivity.viewFile(mContext, filePath);
                        finish();
                        LogUtils.e(mTag, filePath);
                        pd.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        pd.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("错误码：" + code);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Joins the returned words with no separator and opens them in TextActivity; unlike
     * postAdvanced, it leaves this screen open.
     */
    public void ty() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postTy(fileName, new OcrHttpCallBack() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        pd.dismiss();
                        TyBean tyBean = (TyBean) bean;
                        StringBuffer sb = new StringBuffer();
                        for (TyBean.RetBean retBean : tyBean.getRet()) {
                            sb.append(retBean.getWord());
                        }
                        TextActivity.startTextActivity(mContext, sb.toString());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("错误码：" + code);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs the size check on the calling thread before the request is sent on a background task.
     */
    public void picToPdf() {
        pd.show();
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            LogUtils.e(mTag,"bitmap:"+bitmap.getWidth());
        // Repeats until the decoded picture is at most 650 wide and 960 high, rewriting the file
        // with saveBefore on each pass and decoding it again.
        while (bitmap.getWidth() > 650 || bitmap.getHeight()>960 ){
            BitmapUtils.saveBefore(fileName);
            bitmap = BitmapFactory.decodeFile(fileName);
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.postPicToPDF(fileName, new OcrHttpCallBack() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            PicToPdfBean picToPdfBean = (PicToPdfBean) bean;
                            // Two callbacks share the download: onResponse writes the bytes and
                            // sets uri, and the progress callback opens the viewer with uri once
                            // done is reported.
                            DownLoadUtils.getInstance().download(picToPdfBean.getValue(), new UIProgressResponseListener() {
                                @Override
                                public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                                    LogUtils.e("onUIResponseProgress");
                                    if (done) {
                                        pd.dismiss();
                                        FileViewer.startMuPDFActivityByUri(mContext, uri);
                                        finish();
                                    }
                                }
                            }, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtils.e("onFailure");
                                    pd.dismiss();
                                    ToastUtil.show("转换出错");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtils.e("onResponse");
                                    byte[] bs = response.body().bytes();
                                    // The extension is taken from the last "." of the result URL,
                                    // so a URL ending in "x.pdf" yields a name ending in ".pdf",
                                    // placed in fileName's directory.
                                    File file = getFileFromBytes(bs, fileName.substring(0, fileName.lastIndexOf("/") + 1) + "图片_Pdf" + CommonUtils.getName() + picToPdfBean.getValue().substring(picToPdfBean.getValue().lastIndexOf("."), picToPdfBean.getValue().length()));
                                    LogUtils.e(file.getName());
                                    uri = Uri.fromFile(file);
                                    LogUtils.e(file.length() + "");
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            pd.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("错误码：" + code);
                                }
                            });

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set in the download's onResponse and read by the progress callback when it opens the viewer.
     */
    Uri uri;

    /**
     * Returns the File for the path even when the write failed, since errors are only printed; it
     * is null only if creating the File itself threw. Closing the buffered stream also closes the
     * file stream.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;     //根据路径创建的文件
        BufferedOutputStream stream = null;    //文件输出流
        try {
            file = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Sends the file to the advanced text request and opens the words, joined with no separator,
     * in TextActivity before closing.
     */
    public void postAdvanced() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postAdvanced(fileName, new OcrHttpCallBack() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        AdvancdeBean advancdeBean = (AdvancdeBean) bean;
                        StringBuffer stringBuffer = new StringBuffer();
                        for (AdvancdeBean.PrismWordsInfoBean wordsInfo : advancdeBean.getPrism_wordsInfo()) {
                            stringBuffer.append(wordsInfo.getWord());
                        }
                        TextActivity.startTextActivity(mContext, stringBuffer.toString());
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        pd.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("错误码：" + code);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Uses the same request and joining as postAdvanced, but hands the text to TransActivity.
     */
    public void trans() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postAdvanced(fileName, new OcrHttpCallBack() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        AdvancdeBean advancdeBean = (AdvancdeBean) bean;
                        StringBuffer sb = new StringBuffer();
                        for (AdvancdeBean.PrismWordsInfoBean wordsInfo : advancdeBean.getPrism_wordsInfo()) {
                            sb.append(wordsInfo.getWord());
                        }
                        TransActivity.startTransActivity(mContext, sb.toString());
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        pd.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("错误码：" + code);
                            }
                        });

                    }
                });
            }
        });
    }
}
