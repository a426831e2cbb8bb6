/*
 * Plays the intro Lottie animation once and, when it ends, hides the init text, opens HomeActivity
 * and finishes itself.
 */
package app.dalnonor.android.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.dalnonor.android.R

import com.airbnb.lottie.LottieAnimationView

/**
 * Plays the intro animation and opens the home screen when it ends
 */
class AnimationActivity : AppCompatActivity() {

    lateinit var animView: LottieAnimationView
    lateinit var tvInit: TextView

    /**
     * This method will call when views have been created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**Init UI**/
        this.setContentView(R.layout.activity_animation)
        animView = findViewById(R.id.animation_view)
        tvInit = findViewById(R.id.tv_init)

        // With a repeat count of 0 the animation plays exactly once, so onAnimationEnd fires once
        // and the navigation below runs only once.
        animView.repeatCount = 0

        animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                tvInit.visibility = View.INVISIBLE
                startActivity(Intent(this@AnimationActivity, HomeActivity::class.java))
                // Finishing removes this screen from the task, so pressing Back in HomeActivity
                // does not replay the animation.
                finish()
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animView.playAnimation()
    }
}
