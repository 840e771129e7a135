// Stand-in for MagicIndicator's IPagerIndicator: follows the pager under the titles. Each position is
// {left, top, right, bottom, contentLeft, contentRight} of one title, in the navigator's coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<float[]> positions);
}
