/*
 * Builds a personal-center page from a list of blocks, rendering each block as one row whose
 * layout is chosen by the block's type string. getItemViewType maps html, order-info, line,
 * horizontal-list and verticle-list to five view types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder passes the block's items to that holder's setData. The order-info
 * and horizontal-list rows nest a five-column grid backed by MyOrderAdapter, and the vertical row
 * nests a MenuViewAdapter. The line row draws a coloured bar and the html row renders markup in a
 * WebView. Unknown types fall back to DiscoverAdapter.UnKnowHolder.
 */
package com.branebex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.OrderActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.webview.BaseWebViewClient;
import com.branebex.mall.widget.MyGridLayoutManager;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.List;

public class PersonalMenuAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<PersonalCenterBean.PersonalBlock>block;
     /**
      * The five recognised block types map to these ids; getItemViewType returns -1 for any other
      * type string.
      */
     private static final int HTML_VIEW = 1;
     private static final int ORDER_VIEW = 2;
     private static final int LINE_VIEW = 3;
     private static final int HORIZONTAL_VIEW = 4;
     private static final int VERTICAL_VIEW =5;
    public PersonalMenuAdapter(Context context,List<PersonalCenterBean.PersonalBlock> block){
        this.context=context;
        this.block=block;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HTML_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.personal_html, parent,false);
            HtmlHolder holder=new HtmlHolder(view);
            return holder;
        } else if (viewType == ORDER_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.personalorder, parent,false);
            MyOrderHolder holder=new MyOrderHolder(view);
            return holder;
        } else if (viewType == LINE_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_line, parent,false);
            LineHolder holder=new LineHolder(view);
            return holder;
        } else if (viewType == HORIZONTAL_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.personalhoritazional, parent,false);
            HorizontalHolder holder=new HorizontalHolder(view);
            return holder;
        }
        else if (viewType == VERTICAL_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.personalvertical, parent,false);
            VerticalHolder holder=new VerticalHolder(view);
            return holder;
        }
        else {
            // Every id not listed above, including -1, gets the placeholder layout and
            // DiscoverAdapter's UnKnowHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            return new DiscoverAdapter.UnKnowHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An UnKnowHolder matches none of the branches, so unknown blocks are shown without data.
        PersonalCenterBean.PersonalBlock personalBlock = block.get(position);
        if (holder instanceof HtmlHolder) {
            ((HtmlHolder) holder).setData(personalBlock.items);
        } else if (holder instanceof MyOrderHolder) {
            ((MyOrderHolder) holder).setData(personalBlock.items);
        } else if (holder instanceof LineHolder) {
            ((LineHolder) holder).setData(personalBlock.items);
        } else if (holder instanceof VerticalHolder) {
            ((VerticalHolder) holder).setData(personalBlock.items);
        } else if (holder instanceof HorizontalHolder) {
            ((HorizontalHolder) holder).setData(personalBlock.items);
        }

    }

    @Override
    public int getItemCount() {
        return block.size();
    }


    @Override
    public int getItemViewType(int position) {
        PersonalCenterBean.PersonalBlock personalBlock = block.get(position);
        // Types are compared with equals on the block's string, so they must match exactly as
        // written, including verticle-list, and a null type throws NullPointerException.
        if (personalBlock.type.equals("html")) {
            return HTML_VIEW;
        } else if (personalBlock.type.equals("order-info")) {
            return ORDER_VIEW;
        } else if (personalBlock.type.equals("line")) {
            return LINE_VIEW;
        } else if (personalBlock.type.equals("horizontal-list")) {
            return HORIZONTAL_VIEW;
        } else if (personalBlock.type.equals("verticle-list")) {
            return VERTICAL_VIEW;
        } else {
            return -1;
        }

    }
    private class MyOrderHolder extends RecyclerView.ViewHolder {
        private RecyclerView orderRecyclerView;
        private LinearLayout my_order;
        public MyOrderHolder(View itemView) {
            super(itemView);
            orderRecyclerView=(RecyclerView)itemView.findViewById(R.id.order_recyclerview);
            my_order=(LinearLayout) itemView.findViewById(R.id.my_order);
        }
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> items) {
            // The grid manager and MyOrderAdapter are created anew on every bind, so a recycled
            // holder shows the current block's items, five per row.
            MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(context, 5);
            orderRecyclerView.setLayoutManager(myGridLayoutManager);
            MyOrderAdapter adapter = new MyOrderAdapter(context, items);
            orderRecyclerView.setAdapter(adapter);

           my_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs event code 9.5.1 before opening the order list.
                    IncidentRecordUtils.recordIncidentNew(context,"2","9.5.1");
                    skipToMyOrder();
                }
            });
        }
    }
    /**
     * Casts the Context to Activity for the slide-in transition, so the adapter must be built with
     * an Activity; any other Context throws ClassCastException here, after the order activity has
     * been started.
     */
    private void skipToMyOrder() {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }


    public class VerticalHolder extends RecyclerView.ViewHolder {
        private RecyclerView vertical_recyclerview;
        public VerticalHolder(View itemView) {
            super(itemView);
             vertical_recyclerview=(RecyclerView)itemView.findViewById(R.id.vertical_recyclerview);
            // The layout manager is set once per holder here, while setData swaps in a new
            // MenuViewAdapter on each bind.
            vertical_recyclerview.setLayoutManager(new MyLayoutManager(context));
        }
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> items) {
            MenuViewAdapter menuViewAdapter = new MenuViewAdapter(context, items);
            vertical_recyclerview.setAdapter(menuViewAdapter);
        }
    }

    private class HorizontalHolder extends RecyclerView.ViewHolder {
        private RecyclerView hortazional_recyclerview;
        public HorizontalHolder(View itemView) {
            super(itemView);
            hortazional_recyclerview=(RecyclerView)itemView.findViewById(R.id.hortazional_recyclerview);
        }
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> items) {
          // Unlike VerticalHolder, this holder replaces the layout manager on each bind along with
          // the adapter.
          MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(context, 5);
            hortazional_recyclerview.setLayoutManager(myGridLayoutManager);
            MyOrderAdapter adapter = new MyOrderAdapter(context, items);
            hortazional_recyclerview.setAdapter(adapter);

        }
    }

    public class LineHolder extends RecyclerView.ViewHolder {
        private TextView line;
        public LineHolder(View itemView) {
            super(itemView);
            line=(TextView) itemView.findViewById(R.id.line);

        }
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> items) {
            // Only the first item is read, so an empty items list throws
            // IndexOutOfBoundsException. The color #FEFEFE is swapped for the personal_center_bg
            // resource; any other string goes to Color.parseColor, which throws
            // IllegalArgumentException if it cannot parse it.
            if (items.get(0).color.equals("#FEFEFE")) {
                line.setBackgroundColor(context.getResources().getColor(R.color.personal_center_bg));
            } else {
                line.setBackgroundColor(Color.parseColor(items.get(0).color));
            }
            // height is parsed as whole pixels for a full-width bar; e.g. "20" gives a 20-pixel
            // bar, and a non-numeric value throws NumberFormatException.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Integer.parseInt(items.get(0).height));
            line.setLayoutParams(layoutParams);

        }
    }
    public class HtmlHolder extends RecyclerView.ViewHolder {
        private WebView html_view;
        public HtmlHolder(View itemView) {
            super(itemView);
            html_view=(WebView) itemView.findViewById(R.id.html_view);
        }
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> items) {
            WebSettings webSettings =html_view.getSettings();
            // JavaScript is turned on for the block's markup, and BaseWebViewClient is given the
            // WebView's own user agent string.
            webSettings.setJavaScriptEnabled(true);
            html_view.setWebViewClient(new BaseWebViewClient(context, true, webSettings.getUserAgentString()));
            // Loads the first item's html_info as UTF-8 HTML; with a null base URL the page is
            // treated as about:blank for resolving relative links.
            html_view.loadDataWithBaseURL(null, items.get(0).html_info, "text/html", "utf-8", null);
        }
    }
}
