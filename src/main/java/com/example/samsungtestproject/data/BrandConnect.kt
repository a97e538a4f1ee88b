/*
 * Holds a brand's contact and about-brand data and turns it into a Parcel and back. writeToParcel
 * and createFromParcel must step through the fields in exactly the same order: title, brandName,
 * email, phone, phones, aboutBrandTitle, aboutBrand, the flag, then the info list. The nullable
 * flag and the list are each preceded by a presence int of 1 or 0, so null comes back as null
 * instead of false or an empty list.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class BrandConnect(
    //Заголовок Контакты (на всякий случай)
    var title: String? = null,

    //Бренд наименование
    var brandName: String? = null,

    //Почта Бренда
    var email: Array<String>? = arrayOf(),

    //Телефонные номер Бренда
    var phone: LongArray? = longArrayOf(),

    //Текстовое поле для телефона, так как в телефоне может быть +
    var phones: Array<String>? = arrayOf(),

    //Заголовок о бренде
    var aboutBrandTitle: String? = null,

    //Описание о бренде
    var aboutBrand: String? = null,

    //Флаг показа только о бренде
    var isShowOnlyAboutBrand: Boolean? = false,

    //Массив объектов информации об организации
    var info: ArrayList<AboutUsInfoItem?>? = null,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<BrandConnect> {
        override fun createFromParcel(parcel: Parcel): BrandConnect {
            val title = parcel.readString()
            val brandName = parcel.readString()
            val email = parcel.createStringArray()
            val phone = parcel.createLongArray()
            val phones = parcel.createStringArray()
            val aboutBrandTitle = parcel.readString()
            val aboutBrand = parcel.readString()
            // Флаг присутствия, затем само значение
            val isShowOnlyAboutBrand = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val info: ArrayList<AboutUsInfoItem?>?
            if (parcel.readInt() != 0) {
                // Reads the element count written by writeToParcel; a count of 0 gives an empty
                // list, which differs from a null list written as a single 0.
                var size = parcel.readInt()
                info = ArrayList(size)
                while (size != 0) {
                    // Each element has its own presence int: 0 adds a null entry, otherwise the
                    // element's creator reads its fields from the parcel, so list positions and
                    // nulls are kept.
                    info.add(if (parcel.readInt() != 0) kotlinx.parcelize.parcelableCreator<AboutUsInfoItem>().createFromParcel(parcel) else null)
                    size--
                }
            } else {
                info = null
            }
            return BrandConnect(title, brandName, email, phone, phones, aboutBrandTitle, aboutBrand,
                isShowOnlyAboutBrand, info)
        }

        override fun newArray(size: Int): Array<BrandConnect?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {

            //Заголовок
            writeString(title)

            //Наименование организации
            writeString(brandName)

            //Почта
            writeStringArray(email)

            //Телефоны
            writeLongArray(phone)

            //Текстовое поле
            writeStringArray(phones)

            //Заголовок бренда
            writeString(aboutBrandTitle)

            //Описание бренда
            writeString(aboutBrand)

            //Флаг
            val showOnlyAboutBrand = isShowOnlyAboutBrand
            // false writes 1 then 0, true writes 1 then 1, and null writes a single 0;
            // createFromParcel reads one int and reads the second only when the first is non-zero.
            if (showOnlyAboutBrand != null) {
                writeInt(1)
                writeInt(if (showOnlyAboutBrand) 1 else 0)
            } else {
                writeInt(0)
            }

            //Массив с информацией об организации
            val infoList = info
            if (infoList != null) {
                writeInt(1)
                writeInt(infoList.size)
                // Example: the list [a, null] writes 1, 2, then 1 with a's fields, then 0.
                for (item in infoList) {
                    if (item != null) {
                        writeInt(1)
                        item.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
        }
    }
}
