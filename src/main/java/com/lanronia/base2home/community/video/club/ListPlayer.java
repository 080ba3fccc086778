/*
 * A single process-wide player for list and detail playback, which turns the covers' custom
 * receiver events into callbacks on an OnListPlayListener and an OnDetailListener. Covers send
 * codes from DataInter.Event and onPlayEvent dispatches them; between the detail start-seek and
 * stop-seek events it keeps a seeking flag. A weakly held Activity gates automatic resume, so
 * playback resumes only while that Activity is on top. switchCover installs the controller cover
 * for the current mode, and destroy drops the instance so that the next getInstance builds a fresh
 * player.
 */
package com.lanronia.base2home.community.video.club;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;

import java.lang.ref.WeakReference;

/**
 * Description:list模式播放器。
 */
public class ListPlayer extends BSPlayer {
    private static ListPlayer instance;

    private ListPlayer() {
    }

    /**
     * Double-checked creation; once destroy has set instance to null, the next call creates a new
     * player with no listeners and no bound activity.
     */
    public static ListPlayer getInstance() {
        if (instance == null) {
            synchronized (ListPlayer.class) {
                if (instance == null) {
                    instance = new ListPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    protected RelationAssist createRelationAssist() {
        RelationAssist relationAssist = new RelationAssist(BaseApplication.getContext());
        relationAssist.setEventAssistHandler(new OnAssistPlayEventHandler() {
            @Override
            public void requestResume(AssistPlay assistPlay, Bundle bundle) {
                // A resume request goes to the default handler only when the bound activity is
                // reported as top; otherwise the request is dropped.
                boolean top = BaseApplication.getBaseApplication().isTopActivity(activityRef != null ? activityRef.get() : null);
                if (top) {
                    super.requestResume(assistPlay, bundle);
                }
            }
        });
        return relationAssist;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        clearActivity();
        // listPlayListener survives this call and is cleared only by destroy.
        detailListener = null;
    }

    private WeakReference<Activity> activityRef;

    public void bindActivity(Activity activity) {
        clearActivity();
        // Held weakly, so the singleton does not keep the Activity from being garbage-collected.
        activityRef = new WeakReference<>(activity);
    }

    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    @Override
    protected void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    private OnDetailListener detailListener;

    @Override
    protected void onPlayEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case DataInter.Event.EVENT_CODE_ERROR_SHOW:
                // reset runs before onError, so the listener is told only after the player has
                // already been reset.
                reset();
                if (listPlayListener != null) {
                    listPlayListener.onError();
                }
                break;
            case DataInter.Event.EVENT_CODE_COMPLETE_RESET:
                LogInfra.Log.e("onComplete", "onComplete");
                if (listPlayListener != null) {
                    listPlayListener.onComplete();
                }
                break;
            case DataInter.Event.EVENT_JUMP_TO_DETAIL:
                if (listPlayListener != null) {
                    listPlayListener.jump2Detail();
                }
                break;
            case DataInter.Event.EVENT_DETAIL_START_SEEK:
                if (detailListener != null) {
                    detailListener.onVideoSeek(true);
                }
                // seeking changes after the detail listener is notified, so isSeeking still
                // returns the previous value inside onVideoSeek.
                seeking = true;
                break;
            case DataInter.Event.EVENT_DETAIL_STOP_SEEK:
                if (detailListener != null) {
                    detailListener.onVideoSeek(false);
                }
                seeking = false;
                break;
            case DataInter.Event.EVENT_PLAYER_PREPARE:
                // Prepare callbacks are forwarded only while the player's state is 2; in any other
                // state the event is dropped.
                if (getInstance().getState() == 2) {
                    if (detailListener != null) detailListener.onVideoPrepare();
                    if (listPlayListener != null) listPlayListener.onPrepared();
                }
                break;
        }
    }

    private boolean seeking = false;

    public boolean isSeeking() {
        return seeking;
    }

    public void setDetailListener(OnDetailListener listener) {
        detailListener = listener;
    }

    @Override
    public void destroy() {
        super.destroy();
        clearActivity();
        instance = null;
        listPlayListener = null;
        detailListener =null;
    }

    @Override
    protected void onSetDataSource(DataSource dataSource) {

    }


    private OnListPlayListener listPlayListener;

    public void setListPlayListener(OnListPlayListener listPlayListener) {
        this.listPlayListener = listPlayListener;
    }

    @Override
    protected void onInit() {

    }

    /**
     * 按list模式或详情模式切换控制层Receiver
     */
    public void switchCover(Context context, boolean isIsList) {
        if (getReceiverGroup() == null) {
            // A fresh group brings the loading and error covers; the controller cover is added
            // below.
            setReceiverGroup(ReceiverGroupManager.getInstance().createDefaultGroup(context));
        }
        if (isIsList) {
            // Removing first leaves a single controller cover under this key, and each call builds
            // a new cover instance.
            removeReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER);
            addReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER,new ControllerCoverForList(context));
        } else {
            removeReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER);
            addReceiver(DataInter.ReceiverKey.KEY_CONTROLLER_COVER,new ControllerCover(context));
        }
    }
}
