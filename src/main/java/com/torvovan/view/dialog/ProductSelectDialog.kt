/*
 * Lets the user pick product items to mark finished, grouped either into one bucket holding every
 * item or by each item's numberName. refreshNumberNames builds the group map and an empty
 * selection list per group, binds the horizontal group list, and posts a click on the first group
 * row. That click sets selectedNumberName and calls refreshProductList, which binds that group's
 * products and syncs the select-all checkbox. Both adapters, the checkbox handler and the keypad
 * count path read and write the per-group selections in numberNameToSelectedProductItemUids.
 * Commit gathers every group's uids into an Intent for intentListener and dismisses, and dismiss
 * stores the grouping mode in KitchenSettings.
 */
package com.torvovan.view.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvovan.R
import com.torvovan.manager.KitchenSettings
import com.torvovan.mo.SdkKitchenProductItem
import com.torvovan.view.activity.BaseActivity
import com.torvovan.view.pop.KeyboardPop
import app.core.view.adapter.CommonAdapter
import app.core.view.adapter.holder.ViewHolder
import app.kitchen.adapter.KdsLogKt
import app.kitchen.adapter.OrderViewBinder
import app.util.ListUtil
import app.common.ToastUtil

/**
 * productItems must be assigned before the dialog is shown, because onCreate copies it once into
 * allProductItems.
 */
class ProductSelectDialog(context: Context?) : BaseDialog(context, R.style.customerDialog) {
    companion object {
        fun create(context: Context?): ProductSelectDialog {
            return ProductSelectDialog(context)
        }
    }

    /**
     * Created in onCreate, so it is null until then; every use goes through ?. and simply skips
     * the icon drawing while null.
     */
    var productOperaHelper: OrderViewBinder? = null
        private set
    lateinit var productAdapter: CommonAdapter<SdkKitchenProductItem>
    lateinit var numberNameAdapter: CommonAdapter<String>
    /**
     * Holds the input list until a group is chosen, then that group's list; product row clicks
     * index into it by adapter position.
     */
    var productItems: List<SdkKitchenProductItem> = ArrayList()
    /**
     * The full item set that every regrouping reads from. In the all-items mode the single group
     * entry is this same list object.
     */
    private val allProductItems: MutableList<SdkKitchenProductItem> = ArrayList()
    /**
     * Grouped mode replaces this with a LinkedHashMap, so groups keep the order in which their
     * numberName first appears in allProductItems.
     */
    private var numberNameToProductItems: HashMap<String, ArrayList<SdkKitchenProductItem>> = HashMap()
    /**
     * One selection list per group key. refreshNumberNames clears it, so switching grouping mode
     * drops every selection.
     */
    val numberNameToSelectedProductItemUids: HashMap<String, ArrayList<Long>> = HashMap()
    /**
     * Assigned only by a group row click, and many lookups use !! on it, so a group row must be
     * clicked (the posted click does this) before product, checkbox or count code runs.
     */
    var selectedNumberName: String? = null
    var showAllNumberName = true
    /**
     * Set on the first commit with a non-empty selection and never reset, since the dialog
     * dismisses right after.
     */
    var committing = false
    fun getNumberNameToProductItems(): HashMap<String, ArrayList<SdkKitchenProductItem>> {
        return numberNameToProductItems
    }

    override fun dismiss() {
        super.dismiss()
        KitchenSettings.setSelectProductToFinishMarkNoAllCombine(showAllNumberName)
    }

    /**
     * Selects the first N items of the current group. N comes from the view's text (empty counts
     * as 0), capped at the group size; a null view means the whole group. Example: group of 5,
     * text "8" gives N = 5; text "" gives an empty selection. The text is rewritten to the parsed
     * number before the cap, so "8" stays "8".
     */
    fun updateFinishCount(view: TextView?) {
        var finishCount: Int
        val productItems = numberNameToProductItems[selectedNumberName]
        if (view != null) {
            var countString = view.text.toString()
            if (TextUtils.isEmpty(countString)) {
                countString = "0"
            }
            finishCount = countString.toInt()
            view.text = finishCount.toString()
            if (finishCount >= productItems!!.size) {
                finishCount = productItems.size
            }
        } else {
            finishCount = productItems!!.size
        }
        // Replaces the group's selection outright, so items picked one by one earlier are not
        // kept.
        val selectedUids = ArrayList<Long>()
        for (i in 0 until finishCount) {
            selectedUids.add(productItems[i].getUniqueUid())
        }
        numberNameToSelectedProductItemUids[selectedNumberName!!] = selectedUids
        productAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_product_to_finish)
        adjustWindowLayout(this)
        // The copy and the stored mode must be in place, and the helper created, before
        // refreshNumberNames groups items and binds rows that draw icons.
        allProductItems.addAll(productItems)
        showAllNumberName = KitchenSettings.isSelectProductToFinishMarkNoAllCombine()
        productOperaHelper = OrderViewBinder(context, null)
        refreshNumberNames()
        val manualNumberNameTv: TextView = findViewById(R.id.manual_tv)
        // Flips the grouping mode; regrouping also clears all selections.
        manualNumberNameTv.setOnClickListener {
            showAllNumberName = if (showAllNumberName) {
                false
            } else {
                true
            }
            refreshNumberNames()
        }
        val checkBox: CheckBox = findViewById(R.id.checkbox)
        checkBox.isClickable = true
        // Checking selects the whole current group. Unchecking clears only when the group is fully
        // selected: syncCheckBox unchecks the box when a single item is deselected, which fires
        // this listener. Example: 4 of 4 selected, one tapped off leaves 3; the listener sees 3 !=
        // 4 and keeps those 3.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                updateFinishCount(null)
                numberNameAdapter.notifyDataSetChanged()
            } else {
                // only deselect all, not deselect 1
                val selectedProductCount = numberNameToSelectedProductItemUids[selectedNumberName]!!.size
                val productCount = numberNameToProductItems[selectedNumberName]!!.size
                if (selectedProductCount == productCount) {
                    numberNameToSelectedProductItemUids[selectedNumberName]!!.clear()
                    productAdapter.notifyDataSetChanged()
                    numberNameAdapter.notifyDataSetChanged()
                }
            }
        }
        // Tapping the header label toggles the checkbox the same way.
        findViewById<TextView>(R.id.name_tv).setOnClickListener {
            findViewById<CheckBox>(R.id.checkbox).performClick()
        }

        findViewById<Button>(R.id.cancel_btn).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.commit_btn).setOnClickListener {
            if (committing) {
                return@setOnClickListener
            }
            val selectedProductItemUniqueUids = ArrayList<Long>()
            // Gathers the uids of every group, not just the visible one.
            for (eachEntry in numberNameToSelectedProductItemUids.entries) {
                selectedProductItemUniqueUids.addAll(eachEntry.value)
            }
            if (ListUtil.isNotEmpty(selectedProductItemUniqueUids)) {
                committing = true
                val commitButton: Button = findViewById(R.id.commit_btn)
                commitButton.isEnabled = false
                // Without an intentListener nothing is logged or reported, but the dialog is still
                // dismissed.
                intentListener?.let {
                    KdsLogKt.logger.logRemovedProducts(selectedProductItemUniqueUids)
                    val intent = Intent()
                    intent.putExtra("productItemUniqueUids", selectedProductItemUniqueUids)
                    it.onIntentResult(intent)
                }
                dismiss()
            } else {
                // An empty selection keeps the dialog open and shows a hint.
                ToastUtil.show(context, R.string.select_product_to_finish)
            }
        }
    }

    /**
     * The box is checked when the current group's selection count reaches its size. Writing only
     * on a change keeps the checked-change listener from firing needlessly.
     */
    fun syncCheckBox() {
        val productItems = numberNameToProductItems[selectedNumberName]
        val selectedUids = numberNameToSelectedProductItemUids[selectedNumberName!!]!!
        val isChecked = selectedUids.size >= productItems!!.size
        if (findViewById<CheckBox>(R.id.checkbox).isChecked != isChecked) {
            findViewById<CheckBox>(R.id.checkbox).isChecked = isChecked
        }
    }

    /**
     * Rebuilds the groups from allProductItems, resets all selections and rebinds the group list
     * from scratch.
     */
    fun refreshNumberNames() {
        numberNameToProductItems.clear()
        numberNameToSelectedProductItemUids.clear()
        if (showAllNumberName) {
            // allProductItems is created as an ArrayList, so this cast succeeds at runtime.
            numberNameToProductItems[context.getString(R.string.all_number_name)] = allProductItems as ArrayList<SdkKitchenProductItem>
            numberNameToSelectedProductItemUids[context.getString(R.string.all_number_name)] = ArrayList<Long>()
            findViewById<TextView>(R.id.manual_tv).setText(R.string.manual_number_name)
        } else {
            val combinedProductItems = LinkedHashMap<String, ArrayList<SdkKitchenProductItem>>()
            for (productItem in allProductItems) {
                var numberName = productItem.numberName
                // Items with an empty numberName are grouped under the str_null label, matching
                // how product rows display them.
                if (TextUtils.isEmpty(numberName)) {
                    numberName = context.getString(R.string.str_null)
                }
                var combinedProductItemList = combinedProductItems[numberName]
                if (combinedProductItemList == null) {
                    combinedProductItemList = ArrayList<SdkKitchenProductItem>()
                    combinedProductItems[numberName] = combinedProductItemList
                }
                combinedProductItemList.add(productItem)
            }
            numberNameToProductItems = combinedProductItems
            for (eachEntry in combinedProductItems.entries) {
                numberNameToSelectedProductItemUids[eachEntry.key] = ArrayList<Long>()
            }
            findViewById<TextView>(R.id.manual_tv).setText(R.string.all_number_name)
        }

        val numberNames = ArrayList<String>()
        for (numberName in numberNameToProductItems.keys) {
            numberNames.add(numberName)
        }
        numberNameAdapter = NumberNameAdapter(context, numberNames, R.layout.item_number_name)
        findViewById<RecyclerView>(R.id.number_name_rv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.number_name_rv).adapter = numberNameAdapter

        if (ListUtil.isNotEmpty(numberNames)) {
            // Posted so it runs after layout, when the first row view exists; its click selects
            // that group and loads its products.
            findViewById<RecyclerView>(R.id.number_name_rv).post {
                // click first number name to load the product items
                findViewById<RecyclerView>(R.id.number_name_rv).getChildAt(0).performClick()
            }
        }

        // These ids belong to the dialog's own header row, styled here; its icon strip is hidden.
        findViewById<TextView>(R.id.name_tv).setTextColor(context.resources.getColor(R.color.main_blue))
        findViewById<TextView>(R.id.number_name_tv).setTextColor(context.resources.getColor(R.color.main_blue))
        findViewById<TextView>(R.id.datetime_tv).setTextColor(context.resources.getColor(R.color.main_blue))
        findViewById<LinearLayout>(R.id.item_product_opera_type_ll).visibility = View.GONE
    }

    /**
     * Builds a new adapter over the selected group's list and points productItems at it so click
     * positions map to the same items.
     */
    fun refreshProductList(numberNamePosition: Int) {
        val productItems = numberNameToProductItems[selectedNumberName]
        this.productItems = productItems!!
        productAdapter = object : CommonAdapter<SdkKitchenProductItem>(context, productItems, R.layout.item_select_product) {

            override fun convert(holder: ViewHolder, productItem: SdkKitchenProductItem, position: Int) {
                holder.setText(R.id.name_tv, productItem.name)
                var numberName = productItem.numberName
                if (TextUtils.isEmpty(numberName)) {
                    numberName = context.getString(R.string.str_null)
                }
                holder.setText(R.id.number_name_tv, numberName)
                val datetime = productItem.datetime
                // Keeps the text from index 11 onward, so datetime must be at least 11 characters
                // long or substring throws.
                val time = datetime.substring(11)
                holder.setText(R.id.datetime_tv, time)

                // Row checkboxes reflect membership in the current group's selection, recomputed
                // on each bind.
                val selectedProductIds = numberNameToSelectedProductItemUids[selectedNumberName]
                val isChecked = selectedProductIds!!.contains(productItem.uniqueUid)
                holder.setChecked(R.id.checkbox, isChecked)

                productOperaHelper?.updateOperateIcons(productItem, holder.getView(R.id.item_product_opera_type_ll) as LinearLayout, false)
            }
        }

        productAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // Tapping a row toggles its uid in the current group's selection, then refreshes
                // both lists so the group's count updates, and resyncs the header checkbox.
                val productUniqueUid = this@ProductSelectDialog.productItems[position].uniqueUid
                val selectedProductIds = numberNameToSelectedProductItemUids[selectedNumberName]
                if (selectedProductIds!!.contains(productUniqueUid)) {
                    selectedProductIds.remove(productUniqueUid)
                } else {
                    selectedProductIds.add(productUniqueUid)
                }
                numberNameToSelectedProductItemUids[selectedNumberName!!] = selectedProductIds
                productAdapter.notifyDataSetChanged()
                numberNameAdapter.notifyDataSetChanged()
                syncCheckBox()
            }
        })
        findViewById<RecyclerView>(R.id.product_lv).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.product_lv).adapter = productAdapter
        syncCheckBox()
    }

    /**
     * Each group row shows its name, selected count, item count, and activation when it is the
     * current group. A synthetic item carries the group's flags so icons appear if any item in the
     * group has them.
     */
    private inner class NumberNameAdapter(context: Context, list: List<String>, layoutResId: Int) : CommonAdapter<String>(context, list, layoutResId) {
        override fun convert(holder: ViewHolder, numberName: String, position: Int) {
            holder.setText(R.id.name_tv, numberName)
            val selectedIds = numberNameToSelectedProductItemUids[numberName]
            holder.setText(R.id.item_finish_count_tv, selectedIds?.size.toString())
            holder.setText(R.id.size_tv, context.getString(R.string.product_size, numberNameToProductItems[numberName]?.size))
            holder.convertView.isActivated = selectedNumberName == numberName
            val finishCountLy = holder.getView(R.id.item_finish_count_ll) as LinearLayout
            val finishCountTv = holder.getView(R.id.item_finish_count_tv) as TextView

            val productItems = numberNameToProductItems[numberName]
            val represent = SdkKitchenProductItem()
            represent.setChaseProduct(productItems?.firstOrNull { it.isChaseProduct } != null)
            represent.setQuickProduct(productItems?.firstOrNull { it.isQuickProduct } != null)
            // The state-5 check runs after state 6, so state 5 wins when the group holds both.
            if (productItems?.firstOrNull { it.state == 6 } != null) {
                represent.state = 6
            }
            if (productItems?.firstOrNull { it.state == 5 } != null) {
                represent.state = 5
            }
            represent.setChangeQtyProduct(productItems?.firstOrNull { it.isChangeQtyProduct } != null)
            productOperaHelper?.updateOperateIcons(represent, holder.getView(R.id.product_opera_type_ll) as LinearLayout, false)

            // Selecting a group re-renders all rows to move the activated highlight, then loads
            // that group's products.
            holder.itemView.setOnClickListener {
                selectedNumberName = numberName
                numberNameAdapter.notifyDataSetChanged()
                refreshProductList(position)
            }
            // Clicks the row first so selectedNumberName points at this group before the keypad's
            // count is applied; confirm and dismiss both apply the typed count.
            finishCountLy.setOnClickListener {
                holder.itemView.performClick()
                // Requires the dialog's context to be a BaseActivity, or this cast throws.
                val keyboardPop = KeyboardPop.getInstance(context as BaseActivity, finishCountTv)
                keyboardPop.setListener(object : KeyboardPop.KeyboardListener {
                    override fun onDismiss() {
                        updateFinishCount(finishCountTv)
                    }

                    override fun onConfirm() {
                        updateFinishCount(finishCountTv)
                    }
                })
                keyboardPop.showAsDropDown(finishCountLy)
            }
        }
    }
}
