/*
 * Shows one card per category, each with a header and a body of item tiles drawn from the shared
 * dashboard data whose category ID matches the card's category. Each bind fills the card's body
 * with tiles in rows of four, or with a single placeholder tile when no item matches. The card at
 * defaultTabToOpened starts expanded and all others start collapsed. Header clicks are passed to
 * the owning CategoryFragment, and tile clicks open a WebBrowser_Fragment through that same
 * fragment's commitFragment.
 */
package com.evlator.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlator.activities.AppContainer;
import com.evlator.entities.DashBoardInfo;
import com.evlator.entities.categorymst;
import com.evlator.entities.item;
import com.evlator.fragments.CategoryFragment;
import com.evlator.fragments.WebBrowser_Fragment;
import com.evlator.musicbrowser.R;
import com.evlator.utilities.Globals;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * One card per entry, in list order; its size is the adapter's item count.
     */
    List<categorymst> categoryList;
    /**
     * Rebuilt from scratch on each bind, so it holds only the items of the most recently bound
     * category.
     */
    List<item> itemList;
    Context context;
    CategoryFragment fr;
    ProgressDialog mDialog;
    DisplayImageOptions options;
    /**
     * Adapter position whose card is shown expanded when bound; every other position is bound
     * collapsed.
     */
    int defaultTabToOpened = 0;

    public CategoryAdapter(List<categorymst> categoryList,
                           Context context,
                           CategoryFragment fr,
                           DisplayImageOptions options,
                           int defaultTabToOpened) {
        this.categoryList = categoryList;
        this.context = context;
        this.fr = fr;
        this.options = options;
        this.defaultTabToOpened = defaultTabToOpened;

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CategoryViewHolder holder = null;
        try {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerviewheader, viewGroup, false);
            holder = new CategoryViewHolder(v);
        } catch (Exception ex) {
            // Inflation errors are rethrown unchecked, so the method never returns a null holder.
            throw new RuntimeException(ex);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder categoryViewHolder, final int position) {
        categoryViewHolder.setItem(categoryList.get(position));

        // A holder can be bound more than once, so its old tiles are removed first; otherwise each
        // rebind would add another copy of the rows.
        categoryViewHolder.ll_ChildHolder.removeAllViews();
        itemList = new ArrayList<>();
        // Copies each dashboard entry whose category ID equals this card's ID into an item;
        // entries for other categories are skipped, so an empty result leads to the placeholder
        // branch.
        for (DashBoardInfo d : Globals.DataList.dashBoardInfo) {
            if (d.getCategoryID() == categoryList.get(position).getID()) {
                item objitem = new item();
                objitem.setID(d.getItemID());
                objitem.setSubCategoryID(d.getSubCategoryID());
                objitem.setCode(d.getItemCode());
                objitem.setName(d.getItemName());
                objitem.setNameAlt(d.getItemNameAlt());
                // Dashboard entries carry no phone number here, so it is set to an empty string.
                objitem.setPhoneNumber("");
                objitem.setDescription(d.getItemDescription());
                objitem.setDescriptionAlt(d.getItemDescriptionAlt());
                objitem.setImageURL(d.getItemImage());
                objitem.setImageURLAlt(d.getItemImageAlt());
                objitem.setViewOrder(d.getItemViewOrder());
                objitem.setStatus(d.getItemStatus());
                objitem.setDisplayStatus(d.getItemDisplayStatus());
                itemList.add(objitem);
            }
        }

        if (itemList.size() > 0) {

            // Items are laid out in rows of four
            int loopCount = 0;
            LinearLayout ll_ItemRow = null;
            for (final item d : itemList) {

                // A new centered row starts whenever the counter is back at 0, which is at the
                // first tile and after every fourth tile.
                if (loopCount == 0) {
                    ll_ItemRow = new LinearLayout(context);
                    ll_ItemRow.setGravity(Gravity.CENTER);
                }

                LayoutInflater l = LayoutInflater.from(context);
                View v = l.inflate(R.layout.recyclerviewitem, null);

                TextView txt_ItemName = (TextView) v.findViewById(R.id.txt_ItemName);
                ImageView img_Logo = (ImageView) v.findViewById(R.id.img_Logo);

                txt_ItemName.setText(d.getName());

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's alternate image URL, not its main image URL, is what the
                        // browser fragment receives.
                        openURLInBrowser(d.getName(), d.getImageURLAlt());
                    }
                });

                ImageLoader imageLoader = ImageLoader.getInstance();
                // The shared loader is initialized with a default configuration before each tile's
                // image request.
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                // Loads the tile image asynchronously with the options passed to the constructor;
                // the listener callbacks are empty, so the load has no side effects beyond the
                // image view.
                imageLoader.displayImage(d.getImageURL(),
                        img_Logo,
                        options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }
                        });

                // Because the counter is reset at 3, it never exceeds 3 here, so every tile is
                // added to the current row.
                if (loopCount <= 3)
                    ll_ItemRow.addView(v);

                // With 6 items, tiles 1 to 4 fill the first row, which is attached when the
                // counter reaches 3; tiles 5 and 6 are left in a partial row that the check after
                // the loop attaches.
                if (loopCount == 3) {
                    loopCount = 0;
                    // Android refuses to add a view that already has a parent, so the row is
                    // detached first if needed.
                    if (ll_ItemRow.getParent() != null)
                        ((ViewGroup) ll_ItemRow.getParent()).removeView(ll_ItemRow);

                    categoryViewHolder.ll_ChildHolder.addView(ll_ItemRow);
                    ll_ItemRow = null;
                } else {
                    loopCount++;
                }
            }
            // Attaches a last row holding fewer than four tiles; it is null when the item count is
            // a multiple of four.
            if (ll_ItemRow != null)
                categoryViewHolder.ll_ChildHolder.addView(ll_ItemRow);
        } else {
            // When no item matches, a single tile with a fixed message and no image or click
            // handler is shown instead.
            LayoutInflater l = LayoutInflater.from(context);
            View v = l.inflate(R.layout.recyclerviewitem, null);

            TextView txt_ItemName = (TextView) v.findViewById(R.id.txt_ItemName);
            txt_ItemName.setText("Websites are not available");

            categoryViewHolder.ll_ChildHolder.addView(v);
        }

        if (position == defaultTabToOpened) {
            categoryViewHolder.img_Arrow.setImageResource(R.drawable.ic_arrow_drop_up);

            // The tag records the card state: 0 means expanded and 1 means collapsed.
            categoryViewHolder.rl_HeaderWrapper.setTag(0);
            categoryViewHolder.ll_ChildHolder.setVisibility(View.VISIBLE);

            categoryViewHolder.ll_SingleLine.setVisibility(View.VISIBLE);

        } else {
            categoryViewHolder.img_Arrow.setImageResource(R.drawable.ic_arrow_drop_down);
            categoryViewHolder.ll_ChildHolder.setVisibility(View.GONE);
            categoryViewHolder.ll_SingleLine.setVisibility(View.GONE);

            categoryViewHolder.img_Arrow.setVisibility(View.VISIBLE);

            categoryViewHolder.rl_HeaderWrapper.setTag(1);
        }

        categoryViewHolder.rl_HeaderWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the tag when clicked rather than at bind time, so the fragment learns
                // whether the card is currently expanded, assuming it updates the tag when it
                // toggles the card.
                fr.onRecyclerViewHeaderClick(categoryViewHolder, position, Integer.parseInt(view.getTag().toString()) == 0);
            }
        });
    }

    private void openURLInBrowser(String Header, String ActualURL) {
        Fragment fragment;
        Bundle bundle;

        bundle = new Bundle();
        // The bundle is attached to the fragment and also passed separately to commitFragment
        // along with the shared fragment stack.
        bundle.putInt("datamode", 1);
        bundle.putString("edttext", ActualURL);
        fragment = new WebBrowser_Fragment();
        fragment.setArguments(bundle);
        fr.commitFragment(context, fragment, bundle, AppContainer.FragmentStack, true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_ItemName;
        public CardView cv;
        public ImageView img_Arrow;
        public categorymst item;
        public LinearLayout ll_ChildHolder;
        public RelativeLayout rl_HeaderWrapper;
        public View ll_SingleLine;

        CategoryViewHolder(View itemView) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.cv);
            txt_ItemName = (TextView) itemView.findViewById(R.id.txt_ItemName);

            img_Arrow = (ImageView) itemView.findViewById(R.id.img_Arrow);

            ll_ChildHolder = (LinearLayout) itemView.findViewById(R.id.ll_ChildHolder);
            ll_SingleLine = itemView.findViewById(R.id.ll_SingleLine);

            // Giving the body a listener makes it clickable, so taps on its empty areas are
            // handled there and do nothing.
            ll_ChildHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            rl_HeaderWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_HeaderWrapper);

        }

        public void setItem(categorymst item) {
            this.item = item;
            txt_ItemName.setText(item.getName());
        }

    }


    @Override
    public long getItemId(int i) {
        // The position itself serves as the stable ID.
        return i;
    }


    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was first created for.
        return i;
    }

}
