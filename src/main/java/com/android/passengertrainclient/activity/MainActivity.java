/*
 * Main screen that rotates three advertisement images in a ViewPager and lists the current
 * waiting-room departures, refreshed from the server every five minutes. A single-thread scheduled
 * executor advances currentItem every 5 seconds and posts to a main-thread Handler that moves the
 * pager. Touching the pager pauses this, and manual page changes resync currentItem and the dot
 * indicators. A java.util.Timer periodically sends the waiting-room query, and the HttpResponseIf
 * callbacks rebuild the departure rows. onStart/onStop and onRestart/onDestroy create and tear
 * down the executor and timer, so both background jobs stop while the screen is hidden.
 */
package com.android.passengertrainclient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.passengertrainclient.MyApplication;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.android.passengertrainclient.utils.TimeUtil;
import com.android.passengertrainclient.utils.UpdateService;
import com.sylanix.android.passtrain.entity.request.QueryWaitingRoomBcInfoRq;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.leshan.buyticket.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements android.view.View.OnClickListener, HttpResponseIf
{
    /**
     * Pause flag for auto-rotation: cleared by the touch listener while a finger is down or
     * moving, and read by ViewPagerTask on the executor thread.
     */
    private boolean isContinue = true;
    private MyApplication app;
    private LayoutInflater mInflater; // LayoutInflater对象
    private LinearLayout waitingbcLay; // 候车班次布局对象

    private ViewPager mViewPager; // 切换图片
    private ArrayList<View> dots; // 图片标题正文的那些点
    private LinearLayout toBuyPoint; // 购票模块的布局对象
    private LinearLayout myOrder; // 我的订单模块的布局对象

    /**
     * Index of the page auto-rotation moves to next; volatile because the executor thread writes
     * it and the main thread reads it in the Handler.
     */
    private volatile int currentItem; // 当前页面
    private ScheduledExecutorService scheduledExecutorService;

    private Timer mTimer; // 定时器对象，页面刷新作为定时判断要素
    private int[] imageIds ; // 用来存放滚动图片的ID
    private ArrayList<ImageView> images; // 用来存放ImageView

    /**
     * 60000*5 = 300000 ms, used as the Timer period in startTimerQueryWaittingRoomData.
     */
    private static final int REFRESH_TIME = 60000*5; // 候车班次的刷新间隔时间,这里设定为5分钟一刷新

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        //加载图片资源
        imageIds = new int[] {
                R.drawable.bg_ad_main,
                R.drawable.bg_ad_main2,
                R.drawable.bg_ad_main3};

        //展示的图片
        images = new ArrayList<ImageView>();

        // Each resource gets its own ImageView, held for the activity's lifetime; the adapter adds
        // and removes these same instances rather than creating pages.
        for (int i = 0; i < imageIds.length; i++)
        {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(imageIds[i]);
            images.add(imageView);
        }

        //图片下标圆点控件集合
        dots = new ArrayList<View>();
        // The dot list must have at least as many entries as images, since onPageSelected indexes
        // it with the pager position.
        dots.add(findViewById(R.id.dot_0));
        dots.add(findViewById(R.id.dot_1));
        dots.add(findViewById(R.id.dot_2));

        app = MyApplication.getInstance();
        mInflater = getLayoutInflater();
        findViewId();
        setListener();
        adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);//设置适配器
        // Keeps the indicator and the rotation index in step with pages chosen by swiping, so the
        // next automatic step continues from the page the user left.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i2)
            {

            }

            //某页被选中
            @Override
            public void onPageSelected(int position)
            {
                // oldPosition starts at 0, so the first selection un-highlights dot 0.
                dots.get(oldPosition).setBackgroundResource(R.drawable.ic_cir);
                dots.get(position).setBackgroundResource(R.drawable.ic_cir_foc);
                oldPosition = position;
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }

        });

        // Returning false below leaves the event unconsumed, so the ViewPager still handles the
        // swipe while rotation is paused.
        mViewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // 停止图片滚动
                        isContinue = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 停止图片滚动
                        isContinue = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        // 开始图片滚动
                        isContinue = true;
                        break;

                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }
        });

        // The first query fires almost immediately, 1 ms after scheduling, then repeats every
        // REFRESH_TIME.
        startTimerQueryWaittingRoomData();
    }

    private void findViewId()
    {
        waitingbcLay = (LinearLayout) findViewById(R.id.main_waitingbc_lay);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        toBuyPoint = (LinearLayout) findViewById(R.id.main_to_buy_point);
        myOrder = (LinearLayout) findViewById(R.id.main_my_order);
    }

    private void setListener()
    {
        // 售票点购票模块监听
        toBuyPoint.setOnClickListener(this);
        myOrder.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // A new executor is built on each start because onStop shuts the previous one down and a
        // shut-down executor cannot accept tasks again.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First step after 1 second, then 5 seconds after each run finishes.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_to_buy_point:
                Intent intent = new Intent(MainActivity.this,PassengerQueryBcActivity.class);
                startActivity(intent);
                break;
            case R.id.main_my_order:
                // Stored credentials decide the route: if either is missing or the phone number
                // fails the cellphone check, the login screen opens; otherwise both are passed to
                // the order screen as extras.
                SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                String userTel = mPerferences.getString("user_tel", null);
                String userPw = mPerferences.getString("user_pw", null);
                System.out.println("用户名==" + userTel);

                if (TextUtils.isEmpty(userTel) || TextUtils.isEmpty(userPw) || !StringUtil.isCellphone(userTel))
                {
                    startActivity(PassengerLoginActivity.class);
                }
                else
                {
                    Intent intent2 = new Intent(MainActivity.this, PassengerOrderActivity.class);

                    intent2.putExtra("tel_str", userTel);
                    intent2.putExtra("pw_str", userPw);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * 请求滚动显示的候车班次
     */
    private void startRequestWaitingBc()
    {
        // No request is sent when the network check fails; the list then keeps whatever rows it
        // already shows.
        if(netIsUseable(false))
        {
            QueryWaitingRoomBcInfoRq request = new QueryWaitingRoomBcInfoRq();
            // 先获取当前时间然后转换成要求的格式
            String currTime = TimeUtil.getStringNowDate();
            request.departuredate = currTime;
            RequestQuery req = new RequestQuery();
            // The tag "appQueryWaitingRoom" must match the one compared in
            // doSomeThingAfterReqSuccess, or the response is never shown.
            req.asynRequest(this, "appQueryWaitingRoom",request, this);
        }
    }

    /**
     * Rebuilds the departure list from a response. A non-empty list produces one clickable row per
     * non-null item and returns early. An empty list or a failed result (after a toast of its
     * message) falls through to show the no-data view. A list holding only nulls returns with the
     * container left empty.
     */
    private void doGetWaitingRoomRsInfo(Result<?> result)
    {
        // Cleared first so each timed refresh replaces the rows instead of appending to them.
        waitingbcLay.removeAllViews();

        if (result.isSuccess())
        {
            View lay;
            // Unchecked cast; the data is assumed to be a list of QueryBcInfoRs for this tag.
            final ArrayList<QueryBcInfoRs> tempList = (ArrayList<QueryBcInfoRs>) result.getData();

            if (tempList != null && !tempList.isEmpty())
            {
                for (int i = 0; i < tempList.size(); i++)
                {
                    final QueryBcInfoRs tempVo = tempList.get(i);
                    if(tempVo != null)
                    {
                        lay = mInflater.inflate(R.layout.main_scroll_list_item, null);
                        TextView lineName = (TextView) lay.findViewById(R.id.scroll_list_item_text1);
                        TextView goTime = (TextView) lay.findViewById(R.id.scroll_list_item_text2);
                        TextView state = (TextView) lay.findViewById(R.id.scroll_list_item_text3);
                        ImageView img = (ImageView) lay.findViewById(R.id.scroll_list_item_img);
                        View img2 = lay.findViewById(R.id.scroll_list_item_img2);

                        lineName.setText(tempVo.getDeparture() + "-" + tempVo.getDestination());
                        goTime.setText("发车" + tempVo.getDeparturetime());

                        // Status decides the row look: "售罄" shows the second image with red text,
                        // any other value shows the first image with green "订票" text.
                        if (tempVo.getStatus().equals("售罄"))
                        {
                            img.setVisibility(View.GONE);
                            img2.setVisibility(View.VISIBLE);
                            state.setTextColor(getResources().getColor(R.color.red));
                            state.setText("售罄");

                        }
                        else
                        {
                            img.setVisibility(View.VISIBLE);
                            img2.setVisibility(View.GONE);
                            state.setTextColor(getResources().getColor(R.color.green));
                            state.setText("订票");
                        }
                        lay.setDrawingCacheEnabled(true);
                        lay.setBackgroundResource(R.drawable.main_waitingbc_lay_style);
                        lay.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // The click reads getTicketState, a separate field from the
                                // getStatus used for the row's look. A sold-out ticket only
                                // toasts; otherwise the departure and destination names and codes
                                // are stored in the application object before the booking screen
                                // opens with the item itself as the "ticket_data" extra.
                                if (tempVo.getTicketState().equals("售罄"))
                                {
                                    Toast.makeText(MainActivity.this, "该班次票已售完!", Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    app.setPriCityName(tempVo.getDeparture());
                                    app.setTarCityName(tempVo.getDestination());
                                    app.setPriCityId(tempVo.getDepartureCode());
                                    app.setTarCityId(tempVo.getDestinationCode());
                                    Intent intent = new Intent(MainActivity.this, PassengerSubmitOrderActivity.class);
                                    intent.putExtra("ticket_data", tempVo);
                                    startActivity(intent);
                                }
                            }
                        });
                        waitingbcLay.addView(lay);
                    }
                }
                // Skips the no-data view added below, which is reached only for empty or failed
                // results.
                return;
            }
            else
            {
                waitingbcLay.removeAllViews();
            }
        }
        else
        {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
        }
        View noDataView = mInflater.inflate(R.layout.text_message, null);
        waitingbcLay.addView(noDataView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed (returns true) so the activity is not finished directly. Confirming
        // kills the whole process, while cancel just dismisses the dialog; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Dialog exitDialog = new AlertDialog.Builder(this)
                    .setTitle("退出提示")
                    .setMessage("点击确定，退出应用程序")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();
                                    Process.killProcess(Process.myPid());
                                }
                            }).setNegativeButton("取消", null).create();
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 上一个被选中的页面
    private int oldPosition = 0;
    // viewpage 适配器
    private ViewPagerAdapter adapter;
    // 切换定义Handler
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Reads currentItem when the message is handled, so it shows the latest value even if
            // several steps queued.
            mViewPager.setCurrentItem(currentItem);
        }

    };

    /**
     * Pages are the prebuilt ImageViews; instantiateItem returns the view itself as the key, which
     * is why isViewFromObject can compare by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(images.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(images.get(position));
            return images.get(position);
        }

    }

    @Override
    public void doSomeThingAfterReqSuccess(Result<?> result, String tag)
    {
        closeLoading();
        // Only the waiting-room tag is handled; other tags just close the loading indicator.
        if(TextUtils.equals(tag, "appQueryWaitingRoom"))
        {
            doGetWaitingRoomRsInfo(result);
        }
    }

    @Override
    public void doSomeThingAfterReqFail(int errCode, String tag)
    {
        closeLoading();
        // Failures show a translated error code and leave the current rows in place.
        Toast.makeText(this, ErrorCodeTranUtil.tranErrorCodeToString(this, errCode), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The update service is stopped through the application context, and only while the
        // application reports an update in progress.
        if(MyApplication.getInstance().isUpdating())
        {
            Context context = MyApplication.getInstance().getApplicationContext();
            context.stopService(new Intent(context, UpdateService.class));
        }

        stopTimer();
    }

    /*
     * 执行轮询任务
     */
    private class ViewPagerTask implements Runnable
    {
        @Override
        public void run()
        {
            if (isContinue)
            {
                // Wraps around the image count: with 3 images, index 2 becomes (2+1)%3 = 0.
                currentItem = (currentItem + 1) % imageIds.length;
                handler.obtainMessage().sendToTarget();
            }
        }

    }
    /**
     * 启动定时器
     */
    private void startTimerQueryWaittingRoomData()
    {
        // An existing Timer is reused; stopTimer nulls the field after cancel because a cancelled
        // Timer throws IllegalStateException on schedule.
        if (mTimer == null)
        {
            mTimer = new Timer();
        }

        TimerTask mTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the Timer's own thread, not the main thread.
                startRequestWaitingBc();
            }
        };

        // 每隔REFRESH_TIME毫秒刷新一次
        mTimer.schedule(mTimerTask, 1, REFRESH_TIME);
    }
    /**
     * 停止定时器
     */
    private void stopTimer()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onStop()
    {
    //当前 Activity 不可见时，停止图片轮播任务
    scheduledExecutorService.shutdown();
        // The refresh timer stops while hidden; onRestart schedules it again, which also triggers
        // an immediate refresh on return.
        stopTimer();
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Needed because onStop cancelled the timer; onCreate only starts it on first launch.
        startTimerQueryWaittingRoomData();
    }
}
