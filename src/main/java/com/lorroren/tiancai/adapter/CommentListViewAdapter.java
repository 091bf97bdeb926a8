/*
 * Supplies the rows of a comment list. getView inflates item_comments_list only for a new row,
 * caches its four child views in a CommentListViewHolder and stores that holder as the row's tag.
 * bindView then fills the holder from the CommentItem at the given position. Most text comes
 * straight from the item, but the time is derived from the creation value by Utils.getTimeSpan.
 * Picasso loads the avatar, either from a remote URL cropped to a circle or from the default
 * drawable.
 */
package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.CommentItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is held as a raw List and cast to CommentItem on every read, so it must
     * hold only CommentItem objects; getCount treats a null list as empty.
     */
    private List comments;

    public CommentListViewAdapter(Context context, List<CommentItem> comments) {
        this.context = context;
        this.comments = comments;
        // Fetches the inflater from the given context's layout inflater service; getView relies on
        // it being set here.
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Looks up the four row views once, so a recycled row can be bound again without repeating
     * findViewById.
     */
    private CommentListViewHolder createHolder(View convertView) {
        CommentListViewHolder holder = new CommentListViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.img_comment_detail_avatar);
        holder.nickname = (TextView) convertView.findViewById(R.id.txt_comment_user);
        holder.time = (TextView) convertView.findViewById(R.id.txt_comment_time);
        holder.content = (TextView) convertView.findViewById(R.id.txt_comment_content);
        return holder;
    }

    private void bindView(CommentListViewHolder holder, int position) {
        if (comments != null) {
            // With a null or empty list nothing is bound; getCount then reports zero rows, so the
            // list asks for no views.
            if (comments.size() > 0) {
                CommentItem comment = (CommentItem) comments.get(position);
                holder.content.setText(comment.getCContent());
                holder.time.setText(Utils.getTimeSpan(comment.getDCreated()));
                holder.nickname.setText(comment.getcNickname());
                // The URL is the HomeClient image base followed by the avatar path passed through
                // Utils.addLitSuffix with a 45dp square converted to pixels by Utils.dp2px.
                // default_avatar is shown both while loading and on failure.
                if (!TextUtils.isEmpty(comment.getCAvatar())) {
                    /*
                     * 处理评论者头像
					 */
                    Picasso.with(context)
                            .load(HomeClient.getImageUrl() + Utils.addLitSuffix(comment.getCAvatar(), Utils.dp2px(context, 45), Utils.dp2px(context, 45)))
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .transform(new CircleTransformation())
                            .into(holder.avatar);
                } else {
                    // With no avatar path, the default drawable still goes through Picasso.
                    // Picasso cancels any earlier request on the same ImageView, so a recycled row
                    // cannot later show another comment's avatar.
                    Picasso.with(context)
                            .load(R.drawable.default_avatar)
                            .into(holder.avatar);
                }


            }
        }
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comments != null ? (CommentItem) comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id no longer matches the same comment once the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListViewHolder holder;

        // A recycled convertView already carries its holder in its tag. The tag must therefore be
        // set as soon as a new row is inflated, or the cast in the else branch fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comments_list, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentListViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    /**
     * Plain cache of row views; its fields are public so that createHolder can fill them directly.
     */
    public static class CommentListViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView time;
        public TextView content;
    }
}
