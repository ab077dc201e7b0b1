// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the cloud-game service.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

public interface ICloudGameService {
    String getCloudGameLaunchScene();

    String getDeviceInfo();
}
