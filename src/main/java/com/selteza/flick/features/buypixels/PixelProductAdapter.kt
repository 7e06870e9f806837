/*
 * Lists PixelProduct items in a RecyclerView, one item_pixel_product row each, with the
 * description as the name text and the price as the button label. Tapping the button passes that
 * row's product to the constructor's callback. setPixelProducts swaps in a new list and redraws
 * all rows.
 */
package com.selteza.flick.features.buypixels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.PixelProduct

class PixelProductAdapter(
    private val onClickBuyPixels: (pixelProduct: PixelProduct) -> Unit
) : RecyclerView.Adapter<PixelProductAdapter.PixelProductViewHolder>() {

  private val pixelProducts = mutableListOf<PixelProduct>()

  override fun onBindViewHolder(holder: PixelProductViewHolder, position: Int) {
    val pixelProduct = pixelProducts[position]
    holder.bindProduct(pixelProduct, onClickBuyPixels)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixelProductViewHolder {
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pixel_product, parent, false)
    return PixelProductViewHolder(itemView)
  }

  fun setPixelProducts(pixelProducts: List<PixelProduct>) {
    // The list is cleared and then refilled, so the adapter keeps its own list, and changes to the
    // caller's list later do not show until this is called again.
    this.pixelProducts.clear()
    this.pixelProducts.addAll(pixelProducts)
    notifyDataSetChanged()
  }

  override fun getItemCount() = pixelProducts.size

  class PixelProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Runs on every bind, so the click listener is set again each time and a recycled holder
     * reports the product currently bound to it, not an earlier one.
     */
    fun bindProduct(pixelProduct: PixelProduct, onClickBuyPixels: (pixelProduct: PixelProduct) -> Unit) {
      itemView.findViewById<TextView>(ViewIds.pixelProductName).text = pixelProduct.description
      itemView.findViewById<Button>(ViewIds.pixelProductBuyButton).text = pixelProduct.price
      itemView.findViewById<Button>(ViewIds.pixelProductBuyButton).setOnClickListener {
        onClickBuyPixels(pixelProduct)
      }
    }
  }
}
