/*
 * Feeds package-detail rows into a RecyclerView. Rows are replaced with setData or appended with
 * addData, and each inflated row gets a ViewHolderDistributionPackageDetails. Binding hands that
 * holder its row and the hosting activity, which then receives the row's click result.
 */
package cn.dalvotix.inbound.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.detail.bean.DistributionPackageDetailsRes

class DistributionPackageDetailsAdapter(context: Context) : RecyclerView.Adapter<ViewHolderDistributionPackageDetails>() {
        var mData: MutableList<DistributionPackageDetailsRes>? = null
        private var mContext: Context = context
        private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

        fun setData(data: MutableList<DistributionPackageDetailsRes>) {
            mData = data
        }

        /**
         * Creates the list on first use, so appending works before any setData call; a null
         * argument leaves the list unchanged.
         */
        fun addData(data: List<DistributionPackageDetailsRes>?) {
            if (null == mData) {
                mData = ArrayList<DistributionPackageDetailsRes>()
            }
            data?.let {
                mData?.addAll(it)
            }
        }

        /**
         * The constructor's context must be a DistributionPackageDetailsActivity, or this cast
         * throws; that activity becomes the receiver of the row's button click.
         */
        override fun onBindViewHolder(holder: ViewHolderDistributionPackageDetails, position: Int) {
            holder.setOnDataBackIntentListener(mContext as DistributionPackageDetailsActivity)
            holder.setData(mData?.get(position) as DistributionPackageDetailsRes)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderDistributionPackageDetails {
            val view = mInflater.inflate(R.layout.wms_item_distribution_package_details, parent, false)
            return ViewHolderDistributionPackageDetails(view, mContext)
        }

        /**
         * Reports zero rows until setData or addData has supplied a list.
         */
        override fun getItemCount(): Int {
          return  mData?.let {
                it.size
            }?:0

        }
    }
