/*
 * Renders a placeholder screen, kept as a composable lambda in a singleton object: a column
 * filling the screen with the theme background, holding one line of theme-colored text set 50dp
 * below its top edge.
 */
package com.norbelia.total.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

object TestPageComposables {
    // 测试函数
    val testPage = @Composable {
        // Top arrangement and Start alignment keep the spacer and text in the top-left corner
        // instead of centering them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(50.dp))
            Text(
                text = "这是一个测试页面。。",
                color = AppColors.textPrimary()
            )
        }
    }
}
