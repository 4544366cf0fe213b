package com.lm.component.api.passport.depend

/**
 * The host's logger for the passport component: the five levels of Logger.
 */
interface IPassportLogger : Logger
