/*
 * Binds MachineData items to cells that each hold a live player, a name, an online state and a
 * dismissible warning tip. flags maps each equipment id to a PlayState (play, pause or destroy).
 * autoPlayAfterRefresh, autoPlayVisibleItem and pauseAll only rewrite flags and call
 * notifyDataSetChanged, and convert then applies the states to the rebound cells. Warning
 * visibility is stored in SPUtils per equipment id, and every bound player is recorded so that
 * destroy can stop and release them.
 */
package com.lorvevio.moblie.yitu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.VideoDetailActivity;
import com.lorvevio.moblie.yitu.activity.WarningVideoActivity;
import com.lorvevio.moblie.yitu.data.bean.machine.MachineData;
import com.lorvevio.moblie.yitu.player.ListLivePlayer;
import com.lorvevio.moblie.yitu.player.LivePlayer;
import com.lorvevio.moblie.yitu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SuperVersionRvAdapter extends BaseQuickAdapter<MachineData, BaseViewHolder> {

    private Context context;

    /**
     * Keyed by equipment id rather than by position. A non-null setMachines call keeps entries for
     * ids that are no longer listed.
     */
    private LongSparseArray<PlayState> flags;

    /**
     * Starts with no data; setMachines supplies the list later.
     */
    public SuperVersionRvAdapter(int layoutResId, Context context) {
        super(layoutResId, null);
        this.context = context;
        flags = new LongSparseArray<>();
        players = new ArrayList<>();
    }

    /**
     * A fresh instance is stored on every change instead of mutating the old one.
     */
    private class PlayState {
        int state; // 0 播放，1暂停，2销毁

        PlayState(int state) {
            this.state = state;
        }
    }

    /**
     * Lets the host respond when a player asks to play over a cellular connection; convert
     * forwards each player's request together with that player.
     */
    public interface AdapterListener {
        void onConfirmPlayInCellular(ListLivePlayer player);
    }

    private AdapterListener adapterListener;

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * convert appends to this list on every bind, so a recycled view can be listed more than once.
     * setMachines and destroy empty it.
     */
    private List<ListLivePlayer> players;

    /**
     * A null list empties the data and all flags. Otherwise the list becomes the data and each of
     * its ids is set to paused (1), replacing any earlier state for that id. In both cases players
     * is emptied first.
     */
    public void setMachines(List<MachineData> datas) {
        players.clear();
        if (datas != null) {
            setNewData(datas);
            for (int i = 0; i < datas.size(); i++) {
                flags.put(datas.get(i).getEquipment_id(), new PlayState(1));
            }

        } else {
            setNewData(new ArrayList<MachineData>());
            flags.clear();
        }


    }

    @Override
    protected void convert(BaseViewHolder holder, final MachineData data) {
        LogUtils.e("dev0328--> [ Class:" + getClass().getName() + " ] , [ method:convert ]");
        final ListLivePlayer player = holder.getView(R.id.list_live_player);
        // Recorded here so that destroy can release it later.
        players.add(player);
        final TextView tvWarning = holder.getView(R.id.tv_is_worning);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvState = holder.getView(R.id.tv_state);
        final ImageView ivDelete = holder.getView(R.id.iv_delete);
        player.setPlayerListener(new LivePlayer.PlayerListener() {
            @Override
            public void onConfirmPlayInCellular() {
                if (adapterListener != null) {
                    adapterListener.onConfirmPlayInCellular(player);
                }
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XApplication.onEvent("monitor_home_ipc");
                VideoDetailActivity.startActivity(context, data);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing clears the stored flag and hides the tip; a later bind shows it again
                // only if the flag is true once more.
                SPUtils.getInstance().put("iswarning" + data.getEquipment_id(),false);
                tvWarning.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
        });
        tvWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XApplication.onEvent("monitor_home_alarmtips");
                SPUtils.getInstance().put("iswarning" + data.getEquipment_id(), false);
                // The warning video is looked up from two strings stored under the equipment id
                // with fixed suffixes; an absent key yields SPUtils' default string.
                String name = SPUtils.getInstance().getString(data.getEquipment_id() + "unique_id");
                String start_time = SPUtils.getInstance().getString(data.getEquipment_id() + "start_time");
                WarningVideoActivity.startActivity(context, name, start_time,true);
                tvWarning.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
        });
        SPUtils.getInstance().put("VIDEO" + holder.getPosition(), true);

        if (Utils.notNull(data)) {
            if (SPUtils.getInstance().getBoolean("iswarning" + data.getEquipment_id(), false)) {
                tvWarning.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                tvWarning.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
            // The stream address and the item are set on every bind, and sound is always muted in
            // the list.
            player.setUrl(data.getRtmp_addr());
            player.setMachineData(data);
            player.setMute(true);
            tvName.setText(data.getName());
            LogUtils.e("dev0803-->player :" + player.toString() + " [ RTMP URL : " + data.getRtmp_addr() + " ]");
            if (data.isOnline()) {
                tvState.setText(context.getResources().getString(R.string.online));
                tvState.setTextColor(context.getResources().getColor(R.color.button_tv_color));
                player.setCover(data.getCover());

                // The equipment id must already have an entry in flags, normally from setMachines.
                switch (flags.get(data.getEquipment_id()).state) {
                    case 0:
                        // State 0 plays only on Wi-Fi; on any other network the cell stays paused.
                        if(NetworkUtils.isWifiConnected())
                            player.autoPlay();
                        else player.pause();
                        break;

                    case 1:
                        player.pause();
                        break;
                    // Any other state, such as 2 after destroy, pauses and then releases the
                    // player.
                    default:
                        player.pause();
                        player.destroy();
                        break;
                }
            } else {
                tvState.setText(context.getResources().getString(R.string.offline));
                tvState.setTextColor(context.getResources().getColor(R.color.small_tv_color));
                // Offline cells never play, whatever their flag says.
                player.pause();
                player.showOffline();
            }
        }


    }


    public void autoPlayAfterRefresh(RecyclerView rv) {


        // Marks the first one or two items as playing, leaves every other flag unchanged and
        // rebinds all cells. Example: with three machines, the ids at 0 and 1 get state 0 and the
        // third keeps its paused state.
        List<MachineData> datas = getData();
        switch (datas.size()) {

            case 0:
                break;

            case 1:
                flags.put(datas.get(0).getEquipment_id(), new PlayState(0));
                notifyDataSetChanged();
                break;

            default:
                flags.put(datas.get(0).getEquipment_id(), new PlayState(0));
                flags.put(datas.get(1).getEquipment_id(), new PlayState(0));
                notifyDataSetChanged();
                break;

        }

    }


    /**
     * The last window passed to autoPlayVisibleItem. Both fields start at 0, so a first call with
     * 0 to 0 takes the same-window branch.
     */
    private int prevStartIndex;
    private int prevEndIndex;

    /**
     * Indices are inclusive adapter positions, and endIndex must be below the data size because
     * datas.get is called with it. A negative index makes the call return without doing anything.
     */
    public void autoPlayVisibleItem(int startIndex, int endIndex) {

        if (startIndex < 0 || endIndex < 0) {
            return;
        }
        List<MachineData> datas = getData();

        // Same window: every item in it is set to play, and a rebind happens only if one of them
        // was not already playing, which avoids a full refresh when nothing changed.
        if (prevStartIndex == startIndex && prevEndIndex == endIndex) { // item 变化在同一页
            boolean isImmediate = false;
            for (int i = startIndex; i <= endIndex; i++) {
                if (flags.get(datas.get(i).getEquipment_id()).state != 0) {
                    isImmediate = true;
                }
                flags.put(datas.get(i).getEquipment_id(), new PlayState(0));
            }
            if (isImmediate) {
                notifyDataSetChanged();
            }
        } else {

            prevStartIndex = startIndex;
            prevEndIndex = endIndex;

            // New window: every known id is paused, then the window is marked playing. Example:
            // going from 0-1 to 1-2 pauses item 0, keeps item 1 playing and starts item 2, all in
            // one rebind.
            for (int i = 0; i < flags.size(); i++) {
                flags.setValueAt(i, new PlayState(1));
            }
            for (int i = startIndex; i <= endIndex; i++) {
                flags.put(datas.get(i).getEquipment_id(), new PlayState(0));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every known id to paused and rebinds, so online cells call pause.
     */
    public void pauseAll() {

        for (int i = 0; i < flags.size(); i++) {
            flags.setValueAt(i, new PlayState(1));
        }
        notifyDataSetChanged();
    }

    /**
     * Each player is cleared, stopped and destroyed inside its own try, so a failure on one does
     * not skip the rest. Every flag then becomes 2, and the rebind makes convert pause and destroy
     * each online cell again.
     */
    public void destroy() {

        try {
            for (ListLivePlayer p : players) {
                try {
                    p.setUrl("");
                    p.stop();
                    p.destroy();
                    LogUtils.e("dev0803-->destroyed player :" + p.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            players.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < flags.size(); i++) {
            flags.setValueAt(i, new PlayState(2));
        }
        notifyDataSetChanged();
    }


}
