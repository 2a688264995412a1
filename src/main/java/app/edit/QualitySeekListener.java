/*
 * Writes the slider's current value into the compression dialog's text on every change, whether
 * the user or code moved it; touch start and stop do nothing.
 */
package app.edit;

import android.widget.SeekBar;

import settings.ImageCompressionBinding;

/**
 * Keeps the quality dialog's label on the slider's value.
 */
public final class QualitySeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ImageCompressionBinding binding;

    public QualitySeekListener(ImageCompressionBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For progress 75 the label reads "image quality: 75".
        binding.compressionText.setText("image quality: " + progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
