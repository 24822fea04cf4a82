/*
 * Lists pick-up code rows from a list of QuHuoMaListBean, each with an editable-looking text view
 * showing the bean's names and an image that acts as a scan button. Both row actions report back
 * through the SaoMaBack callback with the row position: text edits call rowTextChanged with the
 * trimmed text, and image taps call scanRow. Rows are recycled with a ViewHolder kept in the
 * view's tag, and the holder remembers its current TextWatcher so a reused row can drop the
 * listener bound to its previous position. setSaoMaBack must be called before any edit or tap,
 * since both handlers call saoMaBack directly.
 */
package com.galrovex.XiongMao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.activity.SaoMaBack;
import com.galrovex.XiongMao.entity.QuHuoMaListBean;

import java.util.List;

public class QuHuoMaListAdapter extends BaseAdapter {

    private SaoMaBack saoMaBack;
    private Context context;
    private List<QuHuoMaListBean> list;

    public QuHuoMaListAdapter(Context context, List<QuHuoMaListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setSaoMaBack(SaoMaBack saoMaBack){
        this.saoMaBack=saoMaBack;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int positions, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        final View views;
        // Views are inflated and looked up only once per row view; later binds reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            views = LayoutInflater.from(context).inflate(R.layout.quhuoma_item, null);
            holder.nameView = (TextView) views.findViewById(R.id.tv1);
            holder.actionImage = (ImageView) views.findViewById(R.id.iv2);
            views.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            views = view;
        }

        QuHuoMaListBean bean = list.get(positions);
        //复用的行先去掉上一个位置的监听
        if (holder.watcher != null) {
            holder.nameView.removeTextChangedListener(holder.watcher);
        }
        // The text is set after the old watcher is removed and before the new one is added,
        // because setText notifies watchers; this order keeps filling a row from reporting a
        // change for either the old or the new position.
        holder.nameView.setText(bean.getNames());

        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // positions is captured when the row is bound, so after recycling only the latest
                // watcher, tied to the new position, is attached.
                saoMaBack.rowTextChanged(positions,holder.nameView.getText().toString().trim());

            }
        };
        holder.nameView.addTextChangedListener(holder.watcher);

        // A new click listener replaces the previous one on every bind, so a reused row reports
        // its current position, not the one it was first created for.
        holder.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("saoMaBack", "i=" + positions);
                saoMaBack.scanRow(positions);
            }
        });



        return views;

    }

    class ViewHolder {
        TextView nameView;
        ImageView actionImage;
        TextWatcher watcher;

    }

}
