package com.lorroren.tiancai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kongnannan.circularavatar.JoinBitmaps;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.video.util.AsyncTask;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 聊天记录的adapter
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

    private Context context;
    private LayoutInflater inflater;
    List<EMConversation> conversations;
    List<EMConversation> allConversations;
    private TopBannerActivity activity;
    String getResourceString(Context context, int resId) {
        return context.getResources().getString((resId));
    }

    private String describeMessage(EMMessage message, Context context) {
        String ctrMsg;
        switch (message.getType()) {
            case LOCATION:
                ctrMsg = getResourceString(context,
                        R.string.location_recv);
                break;
            case IMAGE:
                ctrMsg = getResourceString(context,
                        R.string.picture);
                break;
            case VOICE:
                ctrMsg = getResourceString(context, R.string.voice_msg);
                break;
            case VIDEO:
                ctrMsg = getResourceString(context, R.string.video);
                break;
            case TXT:
                if (message.getBooleanAttribute(
                        "is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message
                            .getBody();
                    ctrMsg = getResourceString(context,
                            R.string.voice_call)
                            + txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message
                            .getBody();
                    ctrMsg = txtBody.getMessage();
                }
                break;
            case FILE:
                ctrMsg = getResourceString(context, R.string.file);
                break;
            default:
                ctrMsg = "";
                System.err.println("error, unknow type");
                break;
        }

        return ctrMsg;
    }

    public ChatAllHistoryAdapter(Context context, int textViewResourceId,
                                 List<EMConversation> objects) {
        super(context, textViewResourceId, objects);
        conversations = objects;
        allConversations = new ArrayList<EMConversation>();
        allConversations.addAll(objects);
        inflater = LayoutInflater.from(context);
        this.context = context;
        activity = (TopBannerActivity)this.context;
    }

    private ConversationFilter filter;

    boolean filtering;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ConversationFilter(conversations);
        }
        return filter;
    }

    private class ConversationFilter extends Filter {
        List<EMConversation> conversations = null;

        public ConversationFilter(List<EMConversation> conversations) {
            this.conversations = conversations;
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            FilterResults filterResults = new FilterResults();
            if (conversations == null) {
                conversations = new ArrayList<EMConversation>();
            }

            if (chars != null && chars.length() != 0) {
                String str = chars.toString();
                int count = conversations.size();
                ArrayList<EMConversation> filterConversations = new ArrayList<EMConversation>();
                for (int i = 0; i < count; i++) {
                    EMConversation conversation = conversations.get(i);
                    String name = conversation.getUserName();
                    EMGroup group = EMGroupManager.getInstance().getGroup(
                            name);
                    if (group != null) {
                        name = group.getGroupName();
                    }
                    if (name.startsWith(str)) {
                        filterConversations.add(conversation);
                        continue;
                    }
                    String[] words = name.split(" ");
                    for (String word : words) {
                        if (word.startsWith(str)) {
                            filterConversations.add(conversation);
                            break;
                        }
                    }
                }
                filterResults.values = filterConversations;
                filterResults.count = filterConversations.size();
            } else {
                filterResults.values = allConversations;
                filterResults.count = allConversations.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence chars,
                                      FilterResults result) {

            ChatAllHistoryAdapter.this.conversations.clear();
            ChatAllHistoryAdapter.this.conversations.addAll((List<EMConversation>) result.values);

            if (result.count > 0) {
                filtering = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!filtering) {
            allConversations.clear();
            allConversations.addAll(conversations);
            filtering = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
        }
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.unreadText = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.lastMessageText = (TextView) convertView.findViewById(R.id.message);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.failIcon = convertView.findViewById(R.id.msg_state);
            holder.itemLayout =  (RelativeLayout)convertView.findViewById(R.id.itemLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position%2 == 0) {
            holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem_grey);
        }else
            holder.itemLayout.setBackgroundResource(R.drawable.mm_listitem_blue);

        EMContact contact = null;
        EMConversation conversation = getItem(position);
        final String groupId = conversation.getUserName();
        boolean isFound = false;

        List<EMGroup> groupsList = EMGroupManager.getInstance().getAllGroups();
        for(EMGroup gr : groupsList){
            if(gr.getGroupId().equals(groupId)) {
                isFound = true;
                contact = gr;
                break;
            }
        }
        holder.avatarView.setTag(groupId);
        if (isFound) {
            Picasso.with(this.getContext()).load(R.drawable.group_icon).into(holder.avatarView);
            new GroupAvatarTask(holder.avatarView,groupId).execute();
            String name = (contact.getNick() != null ? contact.getNick() : groupId);
            holder.nameText.setText(name);
        }
        else {
            UserUtils.setUserAvatar(this.getContext(), groupId, holder.avatarView);
            if(groupId.equals("item_groups")) {
                holder.nameText.setText("群聊");
            }
            else if(groupId.equals("item_new_friends")){
                holder.nameText.setText("申请与通知");
            }
            String myId = groupId.substring(4).toUpperCase();
            CacheUserInfo userInfo = FileCache.getCacheUserInfo(myId);
            if (userInfo != null) {
                holder.nameText.setText(userInfo.getCName());
            }
            else {
                holder.nameText.setText(groupId);
                SafeCloudApp.getmCache().refreshCacheUserInfo(myId, new FileCache.UserInfoListener<List<CacheUserInfo>>() {
                    @Override
                    public void onResponse(List<CacheUserInfo> userInfoList) {
                        if (userInfoList != null && userInfoList.size() > 0) {
                            CacheUserInfo userInfo = userInfoList.get(0);
                            holder.nameText.setText(userInfo.getCName());
                            Map<String, User> users = SafeCloudApp.getInstance().getContactList();
                            User appUser = new User();
                            appUser.setUsername(groupId);
                            appUser.setAvatar(userInfo.getCAvatar());
                            appUser.setNick(userInfo.getFriendNickname());
                            users.put(groupId, appUser);
                        }
                    }
                });
            }

        }
        if (conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            holder.unreadText.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadText.setVisibility(View.VISIBLE);
        } else {
            holder.unreadText.setVisibility(View.INVISIBLE);
        }
        refresh(conversation);
        if (conversation.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
                holder.lastMessageText.setText(SmileUtils.getSmallSmiledText(getContext(),describeMessage(lastMessage, getContext())),TextView.BufferType.SPANNABLE);

                holder.timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

                if(lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL){
                    holder.failIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.failIcon.setVisibility(View.GONE);
                }

        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView avatarView;
        TextView nameText;
        TextView timeText;
        TextView lastMessageText;
        TextView unreadText;
        View failIcon;
        RelativeLayout itemLayout;
    }
    class GroupAvatarTask extends AsyncTask<String, Void, Bitmap> {

        List<String> memberAvatars;
        ImageView imageView;
        String groupId;
        String groupAccountId;
        public GroupAvatarTask(ImageView imageView, String groupId) {
            super();
            this.imageView = imageView;
            this.groupId = groupId;
            groupAccountId = null;
            for (HuanXinGroupAccount group : MainActivity.getHxGroupList()) {
                if(group.getEasemobGroupId().equals(this.groupId)) {
                    groupAccountId = group.getId();
                    break;
                }
            }

        }

        protected Bitmap buildAvatar(String... params)  {
            if (memberAvatars.size() == 0)
                return ((BitmapDrawable)context.getResources().getDrawable(R.drawable.group_icon)).getBitmap();
            List<Bitmap> avatars = new ArrayList<Bitmap>();
            for (String avatar : memberAvatars) {
                //get bitmap synchronize
                RequestFuture<Bitmap> f = RequestFuture.newFuture();
                ImageRequest req = new ImageRequest(HomeClient.getImageUrl() + avatar, f
                        , Utils.dp2px(context, 45)
                        , Utils.dp2px(context, 45)
                        , Bitmap.Config.ARGB_4444, f);
                RequestManager.getRequestQueue().add(req);

                try {
                    avatars.add(f.get());
                } catch (InterruptedException e) {
                    avatars.add(((BitmapDrawable)context.getResources().getDrawable(R.drawable.group_icon)).getBitmap());
                } catch (ExecutionException e) {
                    avatars.add(((BitmapDrawable)context.getResources().getDrawable(R.drawable.group_icon)).getBitmap());
                }
            }
            return JoinBitmaps.createBitmap(Utils.dp2px(context, 45), Utils.dp2px(context, 45), avatars);
        }

        protected void showAvatar(Bitmap result) {
            super.onPostExecute(result);
            if (imageView.getTag().equals(groupId))
                imageView.setImageBitmap(result);

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return buildAvatar(params);

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showAvatar(result);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            String accountId = null;
            for (HuanXinGroupAccount group : MainActivity.getHxGroupList()) {
                if (group.getEasemobGroupId().equals(groupId)) {
                    accountId = group.getId();
                    break;
                }
            }
            memberAvatars = new ArrayList<String>();
            if (accountId != null) {
//            get all members avatars from cache
                int totalCount = 0;
                List<CacheGroupMemberListItem> members = FileCache.getCacheGroupMemberList(accountId);
                for (CacheGroupMemberListItem m : members) {
                    if (totalCount >= 5) //only need 5 avatars
                        break;
                    CacheUserInfo info = FileCache.getCacheUserInfo(m.getId());
                    if (info != null) {
                        memberAvatars.add(info.getCAvatar());
                        totalCount++;
                    }

                }
                if (memberAvatars.size() == 0) {
                    //show default group icon
                    if (imageView.getTag().equals(groupId))
                        imageView.setImageResource(R.drawable.group_icon);
                } else {
                    List<Bitmap> avatars = new ArrayList<Bitmap>();
                    for (String avatar : memberAvatars) {
                        //show default group icon
                        avatars.add(((BitmapDrawable) ChatAllHistoryAdapter.this.getContext().getResources().getDrawable(R.drawable.group_icon)).getBitmap());
                    }
                    Bitmap joined = JoinBitmaps.createBitmap(Utils.dp2px(getContext(), 45), Utils.dp2px(getContext(), 45), avatars);
                    if (imageView.getTag().equals(groupId))
                        imageView.setImageBitmap(joined);

                }
            }
            else {
                if (imageView.getTag().equals(groupId))
                    imageView.setImageResource(R.drawable.group_icon);
            }


            super.onPreExecute();
        }
    }


    public void refresh(EMConversation conversation) {
        if(conversation.getMsgCount() == 0)
            return;
        List<String> removeMessages = new ArrayList<String>();
        for (int i = 0; i<conversation.getMsgCount(); i++) {
            EMMessage message = conversation.getMessage(i);
            if (message.getFrom().equals("SYSTEM")) {
                try {
                    String include = message.getStringAttribute("include");
                    String exclude = message.getStringAttribute("exclude");
                    if (include.equals("SYSTEM")) {
                        if (exclude.contains(TopBannerActivity.getMyInfo().getId())) {
                            removeMessages.add(message.getMsgId());
                        }
                    } else if (!include.contains(TopBannerActivity.getMyInfo().getId())) {
                        removeMessages.add(message.getMsgId());
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }
        for (String msgId : removeMessages) {
            conversation.removeMessage(msgId);
        }
    }
}
