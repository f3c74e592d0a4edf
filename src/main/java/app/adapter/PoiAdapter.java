/*
 * Shows place search results in a RecyclerView. When a row is tapped, the chosen place is written
 * into the screen that owns the list. Row 0 is drawn as a header holding the first result's
 * address, and later rows show name and address. Taps go through the public listener field, which
 * is cast to SafeLocationAddActivity. Until a listener is assigned, taps do nothing.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mimelio.jia.R;
import com.mimelio.jia.SafeLocationAddActivity;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<PoiInfo> poiList;
    public PoiClickListener listener;

    /**
     * Holds the last tapped row, and a repeat tap on it is ignored. It starts at 0, so a tap on
     * the first row does nothing until another row has been chosen.
     */
    public int selectedIndex = 0;

    public PoiAdapter(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }


    @Override
    public int getItemCount() {
        return poiList != null ? poiList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int t) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_view, parent, false);
        PoiViewHolder holder = new PoiViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (position < 0) {
            return;
        }
        final PoiViewHolder holder = (PoiViewHolder) vh;
        if (holder == null) {
            return;
        }
        //设置item项的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                int itemIndex = holder.getAdapterPosition();
                if (itemIndex == selectedIndex) {
                    return;
                }
                selectedIndex = itemIndex;
                notifyDataSetChanged();
                if (poiList == null || itemIndex >= poiList.size()) {
                    return;
                }
                //显示当前选择项的名称和地址
                PoiInfo poiInfo = poiList.get(itemIndex);
                SafeLocationAddActivity activity = (SafeLocationAddActivity) listener;
                // A result without coordinates still updates selectedIndex but leaves the activity
                // untouched. Otherwise the search panel is hidden and the selected panel shown
                // before the text is set.
                if (poiInfo != null && poiInfo.getLocation() != null) {
                    activity.searchLayout.setVisibility(View.GONE);
                    activity.selectedLayout.setVisibility(View.VISIBLE);
                    activity.selectedPoi = poiInfo;
                    // When the place has no name, its address is shown instead, and selectedName
                    // keeps its earlier value.
                    if (poiInfo.getName() != null) {
                        activity.addressView.setText(activity.selectedPoi.getName());
                        activity.selectedAddress = activity.selectedPoi.getAddress();
                        activity.selectedName = activity.selectedPoi.getName();
                    } else {
                        activity.addressView.setText(activity.selectedPoi.getAddress());
                        activity.selectedAddress = activity.selectedPoi.getAddress();
                    }
                }
            }
        });

        if (poiList == null || position >= poiList.size()) {
            return;
        }
        // Row 0 uses the first result's address, in brackets, as its title and hides the address
        // line, so the first result's name is not shown.
        if (position == 0) {
            PoiInfo firstItem = poiList.get(0);
            String title = "【" + firstItem.getAddress() + "】";
            holder.titleView.setText(title);
            hideAddress(holder);
        } else {
            PoiInfo poiInfo = poiList.get(position);
            if (poiInfo != null) {
                String name = poiInfo.getName();
                holder.titleView.setText(name);
                holder.addressView.setText(poiInfo.getAddress());
                //设置详细地址，如果没有详细信息，不显示
                String address = poiInfo.getAddress();
                if (!TextUtils.isEmpty(address)) {
                    // An address line hidden by an earlier header or empty-address bind is shown
                    // again. The title gets a 40 pixel top margin and no bottom margin, which
                    // undoes hideAddress.
                    if (View.INVISIBLE == holder.addressView.getVisibility() || View.GONE == holder.addressView.getVisibility()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.titleView.getLayoutParams());
                        params.setMargins(0, 40, 0, 0);
                        holder.titleView.setLayoutParams(params);
                        holder.addressView.setVisibility(View.VISIBLE);
                        holder.addressView.setText(address);
                    }
                    holder.addressView.setText(address);
                } else {
                    hideAddress(holder);
                }
            }
        }


    }

    /**
     * Gives the title 40 pixel top and bottom margins and removes the address line from layout.
     * The new LayoutParams copy the title's width and height and replace any margins set before.
     */
    public final void hideAddress(PoiViewHolder holder) {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(holder.titleView.getLayoutParams());
        titleParams.setMargins(0, 40, 0, 40);
        holder.titleView.setLayoutParams(titleParams);
        holder.addressView.setVisibility(View.GONE);
    }

    /**
     * Has no methods; the adapter only tests the listener for null and casts it to the activity.
     */
    public interface PoiClickListener {


    }

    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleView;
        public TextView addressView;

        public PoiViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title_tv);
            addressView = (TextView) itemView.findViewById(R.id.item_address_tv);
        }
    }

}
