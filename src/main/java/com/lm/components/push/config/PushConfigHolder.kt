package com.lm.components.push.config

/**
 * Holder of the push configuration the host hands out through PushConfig.getPushConfigHolder().
 */
class PushConfigHolder
