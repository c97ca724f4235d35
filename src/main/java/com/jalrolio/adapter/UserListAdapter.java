/*
 * Shows saved login accounts as list rows, each with a formatted time, a login-type icon and the
 * user name, and forwards taps back through an ItemClickListener. Rows follow the inflate-once,
 * tag-holder pattern, and every bind rewrites the text, the icon and both click handlers. Delete
 * and name taps report only the row position, so the listener resolves it against the same list it
 * supplied.
 */
package com.jalrolio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginUser;
import com.jalrolio.utils.StringUtil;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private List<LoginUser> loginUserList;
    private Context context;
    /**
     * Receives row positions for delete and name taps; it must be non-null, as both onClick
     * handlers call it directly.
     */
    private ItemClickListener mItemClickListener;

    public UserListAdapter(Context context, List<LoginUser> loginUserList, ItemClickListener mItemClickListener) {
        this.context = context;
        this.loginUserList = loginUserList;
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public int getCount() {
        return loginUserList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Item holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdkitemcountlist", "layout"), null);// 加载布局
            holder = new Item();
            holder.loginType = view.findViewById(AppConfig.resourceId(context, "tv_login_way", "id"));
            holder.userName = view.findViewById(AppConfig.resourceId(context, "TextView", "id"));
            holder.ivDelete = view.findViewById(AppConfig.resourceId(context, "iv_delete", "id"));
            holder.rlUserName = view.findViewById(AppConfig.resourceId(context, "rl_item_username", "id"));
            view.setTag(holder);
        } else {
            holder = (Item) view.getTag();
        }

        final LoginUser user = loginUserList.get(position);
        // The time view doubles as the login-type label: its text is the formatted time and its
        // icon is set below.
        holder.loginType.setText(StringUtil.formatTime(user.getTime()));
        Drawable typeIcon;
        // Comparing from the literal keeps a null type from throwing. Only type "2" gets the phone
        // icon; any other value, including null, gets the normal one.
        if ("2".equals(user.getType())) {
            typeIcon = context.getResources().getDrawable(
                    AppConfig.resourceId(context, "jz_login_type_phone", "drawable"));
        } else {
            typeIcon = context.getResources().getDrawable(
                    AppConfig.resourceId(context, "jz_login_type_normal", "drawable"));
        }
        // The second argument is the top slot, so the icon sits above the time text.
        holder.loginType.setCompoundDrawablesWithIntrinsicBounds(null, typeIcon, null, null);
        holder.userName.setText(user.getUserName());
        // With one account or fewer in the list, the delete icon is hidden.
        if (loginUserList.size() <= 1) {
            holder.ivDelete.setVisibility(View.GONE);
        }
        // Handlers are reattached on every bind so a recycled row reports its current position,
        // not the one it was inflated for.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onDelete(position);
            }
        });

        holder.rlUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onNameClick(position);
            }
        });
        return view;
    }

    /**
     * Per-row cache of child views, stored as the row tag.
     */
    class Item {
        private ImageView ivDelete;
        private TextView loginType;
        private RelativeLayout rlUserName;
        private TextView userName;
    }

    public interface ItemClickListener {
        void onDelete(int position);

        void onNameClick(int position);
    }
}
