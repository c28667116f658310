/*
 * Fills the right-hand sectioned dish list: each section is a DishMenu with a header showing its
 * name, and each item is one Dish with its price, cart count and add and remove buttons. Counts
 * come from the ShopCart's single-item map, are written back into each Dish and summed into the
 * DishMenu's num. A NotifyLeftAdapter event posted on EventBus then tells the left category list
 * to refresh. The plus and minus buttons change the cart, adjust the section total, redraw this
 * list and, if a ShopCartImp has been set, pass the click on to it.
 */
package com.garmelix.newcampusnetwork.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmelix.newcampusnetwork.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainSectionedAdapter extends SectionedBaseAdapter {
    private Context mContext;
    private List<DishMenu> dishMenuList;
    private ShopCart shopCart;
    /**
     * Optional listener for add and remove clicks; it stays null until setShopCartImp is called,
     * and both click handlers check for that.
     */
    private ShopCartImp shopCartImp;

    public ShopCartImp getShopCartImp() {
        return shopCartImp;
    }
    public void setShopCartImp(ShopCartImp shopCartImp) {
        this.shopCartImp = shopCartImp;
    }

    public MainSectionedAdapter(Context context, List<DishMenu> dishMenuList, ShopCart shopCart) {
        this.mContext = context;
        this.dishMenuList = dishMenuList;
        this.shopCart = shopCart;
    }


    @Override
    public Object getItem(int section, int position) {
        return dishMenuList.get(section).getDishList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // This is the position within the section only, so items in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return dishMenuList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return dishMenuList.get(section).getDishList().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        DishViewHolder dishViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.right_dish_item, null);
            dishViewHolder = new DishViewHolder(convertView);
            convertView.setTag(dishViewHolder);
        } else {
            dishViewHolder = (DishViewHolder) convertView.getTag();
        }

        dishViewHolder.right_dish_name_tv.setText(dishMenuList.get(section).getDishList().get(position).getDishName());
        dishViewHolder.right_dish_price_tv.setText(dishMenuList.get(section).getDishList().get(position).getDishPrice() + "");
        // The row's position within its section is stored as text in its content description.
        dishViewHolder.right_dish_layout.setContentDescription(position + "");
        //当前位置的菜
        final Dish dish = dishMenuList.get(section).getDishList().get(position);

        // A dish missing from the cart map counts as zero, which hides both the minus button and
        // the count.
        int account = 0;
        if (shopCart.getShoppingSingleMap().containsKey(dish)) {
            account = shopCart.getShoppingSingleMap().get(dish);
        }

        if (account <= 0) {
            dishViewHolder.right_dish_remove_iv.setVisibility(View.GONE);
            dishViewHolder.right_dish_account_tv.setVisibility(View.GONE);
        } else {//将对应的购物车里面的数据，显示到对应的菜的数量
            dishViewHolder.right_dish_remove_iv.setVisibility(View.VISIBLE);
            dishViewHolder.right_dish_account_tv.setVisibility(View.VISIBLE);
            dishViewHolder.right_dish_account_tv.setText(account + "");
        }
        // Writes the cart count into the dish itself so the section sum below can read it from the
        // dish list; dish2 is the same element as dish and is put back at its own index.
        Dish dish2 = dishMenuList.get(section).getDishList().get(position);
        dish2.setDishAmount(account);
        dishMenuList.get(section).getDishList().remove(position);
        dishMenuList.get(section).getDishList().add(position, dish2);

        //将每个小类里面的数量总和sum，显示到左边对应的数字上面
        int sum = 0;
        // The section total is the sum of every dish's stored amount; for example, amounts 2, 0
        // and 3 give num 5. Only the dish being bound is updated here, so dishes not yet bound
        // keep whatever amount they held before.
        for (int i = 0; i < dishMenuList.get(section).getDishList().size(); i++) {
            sum += dishMenuList.get(section).getDishList().get(i).getDishAmount();
        }
        // The total is stored on the DishMenu, and the event that follows is posted on every row
        // bind, so the left list refreshes each time a row is drawn.
        DishMenu dishMenu = dishMenuList.get(section);
        dishMenu.setNum(sum);
        dishMenuList.remove(section);
        dishMenuList.add(section, dishMenu);
        // 更新左侧LeftAdapter，刷新它的数据集合
        EventBus.getDefault().post(new NotifyLeftAdapter(0));

        // 给加号添加点击事件
        dishViewHolder.right_dish_add_iv.setOnClickListener(new View.OnClickListener() {

            // Listeners are set anew on each bind, replacing those of a recycled view, and they
            // capture this row's final section, position and dish.
            @Override
            public void onClick(View v) {
                //将菜添加到购物车中
                if (shopCart.addShoppingSingle(dish)) {
                    // 大分类中添加相应的数字
                    int currentNum = dishMenuList.get(section).getNum();
                    // This runs only when the cart accepted the dish; the section num is raised by
                    // one directly instead of being re-summed.
                    DishMenu dishMenu = dishMenuList.get(section);
                    dishMenu.setNum(currentNum + 1);
                    dishMenuList.remove(section);
                    dishMenuList.add(section, dishMenu);
                    // 更新左侧Adapter
                    EventBus.getDefault().post(new NotifyLeftAdapter(0));
                    // Redraws this list so the clicked row shows its new cart count.
                    notifyDataSetChanged();
                    // The clicked view, section and position are passed on to the ShopCartImp.
                    if (shopCartImp != null) {
                        shopCartImp.add(v, section, position);
                    }
                }
            }
        });
        // 给减号添加点击事件
        dishViewHolder.right_dish_remove_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the add handler: only a successful removal from the cart lowers the
                // section num by one.
                if (shopCart.subShoppingSingle(dish)) {
                    // 大分类中减少相应的数字
                    int currentNum = dishMenuList.get(section).getNum();
                    DishMenu dishMenu = dishMenuList.get(section);
                    dishMenu.setNum(currentNum - 1);
                    dishMenuList.remove(section);
                    dishMenuList.add(section, dishMenu);
                    // 更新左侧Adapter
                    EventBus.getDefault().post(new NotifyLeftAdapter(0));
                    notifyDataSetChanged();
                    if (shopCartImp != null) {
                        shopCartImp.remove(v, section, position);
                    }
                }
            }
        });

        // 点击商品查看商品的详情
        dishViewHolder.right_dish_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast looks up the name by section and position again; the Intent that
                // follows carries no dish data.
                Toast.makeText(mContext, dishMenuList.get(section).getDishList().get(position).getDishName(), Toast.LENGTH_SHORT).show();
                mContext.startActivity(new Intent(mContext,GoodsDetailActivity.class));
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header rows reuse a recycled view's SectionViewHolder the same way item rows do.
        SectionViewHolder sectionViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.header_item, null);
            sectionViewHolder = new SectionViewHolder(convertView);
            convertView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }
        //显示对应的标签（比如菜名前面的标题，大分区）
        sectionViewHolder.right_section_tv.setText(dishMenuList.get(section).getMenuName());
        return convertView;
    }

    private class SectionViewHolder {
        private TextView right_section_tv;//右边每一大项的标题，大分区

        public SectionViewHolder(View view){
            right_section_tv = (TextView) view.findViewById(R.id.textItem);
        }
    }

    private class DishViewHolder {
        private TextView right_dish_name_tv;//分区菜的名字
        private TextView right_dish_price_tv;
        private ImageView right_dish_remove_iv;
        private ImageView right_dish_add_iv;
        private TextView right_dish_account_tv;//菜的个数
        private LinearLayout right_dish_layout;//分区某道菜

        public DishViewHolder(View view) {
            right_dish_name_tv = (TextView) view.findViewById(R.id.right_dish_name);
            right_dish_price_tv = (TextView) view.findViewById(R.id.right_dish_price);
            right_dish_layout = (LinearLayout) view.findViewById(R.id.right_dish_item);
            right_dish_remove_iv = (ImageView) view.findViewById(R.id.right_dish_remove);
            right_dish_add_iv = (ImageView) view.findViewById(R.id.right_dish_add);
            right_dish_account_tv = (TextView) view.findViewById(R.id.right_dish_account);
        }
    }
}
