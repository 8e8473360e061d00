package com.weltalix.library.fileviewer;

import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.utils.ToastUtil;
import com.weltalix.library.event.ChangeCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What both document viewers share: a conversion is asked for by posting its event (MainActivity
 * does the work) and a progress dialog shows until the ChangeCompleteEvent comes back.
 */
public abstract class ConvertActivity extends AbsActivity {

    @Override
    protected void main() {
        super.main();
        EventBus.getDefault().register(this);
    }

    protected void convert(Object event) {
        pd.setMessage("转换中...");
        pd.show();
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompleteEvent(ChangeCompleteEvent changeCompleteEvent) {
        pd.dismiss();
        ToastUtil.show(changeCompleteEvent.isSuccess() ? "转换成功" : "转换失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
