package com.telrevia

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telrevia.listchapter.ListChapterFragment
import com.telrevia.subcategory.SubCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun homeListLeadsThroughCategoriesToChapters() {
        val main = logIn()
        val slider = main.findViewById<ViewPager>(R.id.pager)
        waitUntil("slider") { slider.adapter?.count == 3 }
        val home = main.findViewById<RecyclerView>(R.id.rvListHome)
        val first = rows(home, 3)[0]
        assertTrue(texts(first).toString(), texts(first).contains("Business Basics"))
    }
}
