/*
 * A two-button rating view, positive and negative, each button paired with an icon. It reports
 * taps through a listener and shows the current rating as enabled and selected states. On
 * construction it inflates its layout and resolves the four backgrounds from theme attributes.
 * When an attribute is unset, the fallback drawable depends on whether alternative resources are
 * in use. Clicks only notify the listener. The buttons change state only when the caller passes
 * the new rating to updateRatingButtons.
 */
package com.sendbird.uikit.widgets

import L4.FeedbackRating
import L4.FeedbackRatingItem
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import h5.DefaultAttrs
import h5.DrawableRes
import h5.StyleRes
import h5.Styleable
import h5.ThemeUtils
import m5.FeedbackViewBinding

internal class FeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DefaultAttrs.sb_component_feedback_button
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before the init block in declaration order, so binding is ready
     * there. With attachToRoot true, the inflated children are added to this FrameLayout.
     */
    val binding: FeedbackViewBinding = FeedbackViewBinding.inflate(LayoutInflater.from(context), this, true)

    var onFeedbackRatingClickListener: ((FeedbackRating) -> Unit)? = null

    init {
        // Values set in XML attrs override the default style attribute and the fallback style.
        // Each getResourceId below returns its fallback drawable when the attribute is absent.
        val typedArray = context.theme.obtainStyledAttributes(attrs, Styleable.FeedbackView, defStyleAttr, StyleRes.SendbirdFeedback)
        try {
            val useAlternativeResources = ThemeUtils.isUsingAlternativeResources()
            val btnPositiveBackground = typedArray.getResourceId(
                Styleable.FeedbackView_sb_feedback_button_positive_background,
                if (useAlternativeResources) DrawableRes.sb_shape_signed_btn_bg_alt else DrawableRes.sb_shape_signed_btn_bg
            )
            val btnNegativeBackground = typedArray.getResourceId(
                Styleable.FeedbackView_sb_feedback_button_negative_background,
                if (useAlternativeResources) DrawableRes.sb_shape_signed_btn_bg_alt else DrawableRes.sb_shape_signed_btn_bg
            )
            val iconPositiveBackground = typedArray.getResourceId(
                Styleable.FeedbackView_sb_feedback_icon_positive_background,
                if (useAlternativeResources) DrawableRes.sb_icon_thumbs_up_signed_state else DrawableRes.sb_icon_thumbs_up_signed_state_legacy
            )
            val iconNegativeBackground = typedArray.getResourceId(
                Styleable.FeedbackView_sb_feedback_icon_negative_background,
                if (useAlternativeResources) DrawableRes.sb_icon_thumbs_down_signed_state else DrawableRes.sb_icon_thumbs_down_signed_state_legacy
            )

            binding.btnPositive.setBackgroundResource(btnPositiveBackground)
            binding.btnNegative.setBackgroundResource(btnNegativeBackground)
            binding.positiveIcon.setBackgroundResource(iconPositiveBackground)
            binding.negativeIcon.setBackgroundResource(iconNegativeBackground)
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup or
            // setBackgroundResource throws.
            typedArray.recycle()
        }

        binding.btnPositive.setOnClickListener(this::onPositiveButtonClick)
        binding.btnNegative.setOnClickListener(this::onNegativeButtonClick)
        // The view starts in the unrated state, with both buttons enabled and neither selected.
        updateRatingButtons(null)
    }

    private fun onPositiveButtonClick(view: View) {
        // Nothing here changes the buttons. A safe call means taps are ignored while no listener
        // is set.
        onFeedbackRatingClickListener?.invoke(FeedbackRating.POSITIVE)
    }

    private fun onNegativeButtonClick(view: View) {
        onFeedbackRatingClickListener?.invoke(FeedbackRating.NEGATIVE)
    }

    fun updateRatingButtons(item: FeedbackRatingItem?) {
        // The when is exhaustive over null and both enum values. For a POSITIVE item, the positive
        // side becomes enabled and selected while the negative side is disabled. Switching sides
        // therefore needs the caller to pass an updated item.
        val (btnPositiveEnabled, btnPositiveSelected) = when (item?.getRating()) {
            null -> true to false
            FeedbackRating.POSITIVE -> true to true
            FeedbackRating.NEGATIVE -> false to false
        }

        val (btnNegativeEnabled, btnNegativeSelected) = when (item?.getRating()) {
            null -> true to false
            FeedbackRating.POSITIVE -> false to false
            FeedbackRating.NEGATIVE -> true to true
        }

        binding.btnPositive.isEnabled = btnPositiveEnabled
        binding.btnPositive.isSelected = btnPositiveSelected
        // The icons copy their button's enabled and selected flags, so state-based drawables on
        // both stay in step.
        binding.positiveIcon.isEnabled = btnPositiveEnabled
        binding.positiveIcon.isSelected = btnPositiveSelected

        binding.btnNegative.isEnabled = btnNegativeEnabled
        binding.btnNegative.isSelected = btnNegativeSelected
        binding.negativeIcon.isEnabled = btnNegativeEnabled
        binding.negativeIcon.isSelected = btnNegativeSelected
    }
}
