/*
 * Lists every function in the cached app config as a VIP privilege and loads the payment plans
 * from the cashier config as radio buttons, checking the first one. Pressing pay maps the checked
 * button back to its plan, creates an order with the plan's amount and id, and hands the returned
 * order string to the Alipay PayTask. A resultStatus of "9000" posts PaySuccessEvent with the
 * order number; any other status only shows a toast.
 */
package com.dallerel.ocr.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.adapter.VipToolsAdapter;
import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.CreatedOrderBean;
import com.dallerel.ocr.bean.PaySettingBean;
import com.dallerel.ocr.bean.VipListBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.event.PaySuccessEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通会员：会员特权列表，选择套餐，下单后用支付宝支付。支付成功发 PaySuccessEvent，首页据此查询订单并刷新用户信息。
 */
public class VipCardActivity extends AbsActivity implements View.OnClickListener {

    private RadioGroup plan_group;
    private RecyclerView vip_recyclerview;
    /**
     * Null until the cashier config returns code 0; onClick treats null as no plan chosen.
     */
    private List<PaySettingBean.InfoBean> plans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_card;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("开通会员");
        plan_group = findViewById(R.id.plan_group);
        vip_recyclerview = findViewById(R.id.vip_recyclerview);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        // Every function of the config is a VIP privilege: members use it freely, others only with
        // uses left.
        List<VipListBean> vipList = new ArrayList<>();
        // With no cached config the privilege list is left empty.
        AppConfigBean configBean = App.getConfigBean();
        if (configBean != null) {
            // Only the first info entry's functions are used, each shown as VipListBean(name,
            // true, false).
            for (AppConfigBean.DataBean.InfoBean.FunctionsBean functionsBean : configBean.getData().getInfo().get(0).getFunctions()) {
                vipList.add(new VipListBean(functionsBean.getName(), true, false));
            }
        }
        vip_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        vip_recyclerview.setAdapter(new VipToolsAdapter(mContext, vipList));

        RetrofitManager.getInstance("").getCashierConfig(new Consumer<PaySettingBean>() {
            @Override
            public void accept(PaySettingBean paySettingBean) throws Exception {
                if (paySettingBean.getData().getCode() == 0) {
                    plans = paySettingBean.getData().getInfo();
                    // Each plan is one radio button; its id is the plan's index in plans plus one.
                    for (int i = 0; i < plans.size(); i++) {
                        RadioButton radioButton = new RadioButton(mContext);
                        // For three plans the ids are 1, 2 and 3, and onClick subtracts one to get
                        // back to indices 0, 1 and 2.
                        radioButton.setId(i + 1);
                        radioButton.setText(plans.get(i).getName() + "  ¥" + plans.get(i).getMoney());
                        plan_group.addView(radioButton);
                    }
                    // An empty plan list leaves nothing checked, so pressing pay only prompts the
                    // user to choose a plan.
                    if (plans.size() > 0) {
                        plan_group.check(1);
                    }
                } else {
                    ToastUtil.show(paySettingBean.getData().getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show("服务器错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // getCheckedRadioButtonId returns -1 when nothing is checked, giving -2 here, so the
            // check below rejects it; checked id 2 gives index 1.
            int index = plan_group.getCheckedRadioButtonId() - 1;
            if (plans == null || index < 0) {
                ToastUtil.show("请选择套餐");
                return;
            }
            PaySettingBean.InfoBean plan = plans.get(index);
            RetrofitManager.getInstance("").createdOrder(plan.getMoney(), plan.getId(), 1, "", new Consumer<CreatedOrderBean>() {
                @Override
                public void accept(CreatedOrderBean createdOrderBean) throws Exception {
                    if (createdOrderBean.getData().getCode() == 0) {
                        // Only the first entry of the order info is paid.
                        pay(createdOrderBean.getData().getInfo().get(0));
                    } else {
                        ToastUtil.show(createdOrderBean.getData().getMsg());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show("服务器错误");
                }
            });
        }
    }

    /**
     * PayTask blocks until the payment ends, so it runs on a worker thread; the result comes back
     * on the main thread.
     */
    private void pay(final CreatedOrderBean.InfoBean order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(VipCardActivity.this);
                final Map<String, String> result = payTask.payV2(order.getOrder_str(), true);
                LogUtils.e(mTag, "payV2:" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The literal is compared first, so a result without "resultStatus" simply
                        // counts as not paid rather than throwing.
                        if ("9000".equals(result.get("resultStatus"))) {
                            // Carries the order number so subscribers can look up that order.
                            EventBus.getDefault().post(new PaySuccessEvent(order.getOrder_no()));
                            ToastUtil.show("支付成功");
                        } else {
                            ToastUtil.show("支付未完成");
                        }
                    }
                });
            }
        }).start();
    }
}
