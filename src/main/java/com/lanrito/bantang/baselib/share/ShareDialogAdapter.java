/*
 * RecyclerView adapter that shows one row per share channel in a share dialog, inflating
 * dialog_share_item for each row. The adapter holds the channel list given at construction and
 * creates a ViewHolder per row. It binds each row by passing the channel at that position to
 * ViewHolder.bind.
 */
package com.lanrito.bantang.baselib.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidex.imageloader.fresco.FrescoImageView;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.java.utils.text.StringUtils;
import com.lanrito.bantang.baselib.R;
import com.lanrito.bantang.baselib.sns.bean.ShareChannel;

import java.util.List;

public class ShareDialogAdapter extends ExRecyclerBaseAdapter<ShareChannel, ShareDialogAdapter.ViewHolder> {

    public ShareDialogAdapter(List<ShareChannel> list) {
        setItems(list);
    }

    @Override
    public ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindDataViewHolder(ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public final class ViewHolder extends ExRecyclerBaseViewHolder<ShareChannel> {

        private TextView    titleView;
        private TextView    tipsView;
        private FrescoImageView coverView;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.dialog_share_item);
        }

        @Override
        public void onBindView(View view) {
            // Registers the holder itself as the click listener for the whole row. The lookups
            // below assume the layout contains these three ids.
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.tvChannel);
            tipsView = (TextView) view.findViewById(R.id.tvTips);
            coverView = (FrescoImageView) view.findViewById(R.id.fivCover);
        }

        public void bind(ShareChannel channel) {
            // The channel's type holds a drawable resource id, set by ShareHelper.createChannel,
            // and is used here as the icon.
            coverView.setImageResIdByLp(channel.getType());
            titleView.setText(channel.getDisplayName());

            // The tips line appears only when the channel has a non-blank url. Hiding it otherwise
            // keeps a recycled row from showing the previous channel's text.
            if (StringUtils.isBlank(channel.getUrl())) {
                ViewHelper.hide(tipsView);
            } else {
                tipsView.setText(channel.getUrl());
                ViewHelper.show(tipsView);
            }
        }
    }
}
