/*
 * Builds analytics events for each stage of an ad's life (load request, fill, load failure, show,
 * click, completion, preload and start) and hands each one to a single JuliangAnalytics call.
 * Every method builds a fresh JSONObject from the caller's page, id and type, adds any fields read
 * from an ATAdInfo or APExtraInfo, and passes it on. The methods share only the companion's
 * sdkType, which each event copies into ad_sdk at call time. Each method that takes an ATAdInfo
 * first recovers wf_id by parsing that object's string form as JSON. Exceptions are caught and
 * printed, so a tracking failure never reaches the caller, and no method returns a value.
 */
package com.talrevo.luck.tracker

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.talrevo.base.ybase.JuliangAnalytics
import org.json.JSONObject

class AdTracker {
    companion object {
        /**
         * Mutable and shared by every tracker; each event reads it when built, so a new value
         * affects only events sent after the change.
         */
        var sdkType = 0

        /**
         * Reports a load request before any ad info exists, so placement id and placement name are
         * sent as fixed empty strings and only the caller's page, id and type vary.
         */
        @JvmStatic
        fun adLoad(activity: String, luckId: String, luckTypeId: Int) {
            try {
                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                // Empty strings, unlike nulls, are kept by putOpt, so these keys are always
                // present in the payload.
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_placement_id", "")
                extras.putOpt("ad_physical_id", luckId)
                JuliangAnalytics.ad_onLoad(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun adLoadSuzTracker(
            activity: String?,
            luckId: String,
            luckTypeId: Int,
            adInfo: ATAdInfo? = null,
            fillTime: Long? = 0,
            filled_source: Int? = 2
        ) {
            // Stays empty unless the ad info's string form parses as a JSON object containing
            // wf_id. A null adInfo or unparsable text throws inside the try, and the empty catch
            // keeps "", so the event is still sent.
            var wfId = ""
            try {
                // The string is parsed twice: once to test for the key and once to read it.
                wfId =
                    if (JSONObject(adInfo?.toString()).has("wf_id")) JSONObject(
                        adInfo?.toString()
                    ).getString("wf_id") else ""
            } catch (e: Exception) {
            }
            try {

                // putOpt skips any null value, so with adInfo null every adInfo-derived key below
                // is absent rather than null, while ad_sdk, ad_type, ad_physical_id and wf_id ("")
                // remain.
                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_platform", adInfo?.networkFirmId)
                extras.putOpt("ad_id", adInfo?.networkPlacementId)
                extras.putOpt("ad_source_id", adInfo?.adsourceId)
                extras.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                extras.putOpt("ad_physical_id", luckId)
                extras.putOpt("ad_ecpm", adInfo?.ecpm)
                extras.putOpt("segment_id", adInfo?.segmentId)
                extras.putOpt("scenario_id", adInfo?.scenarioId)
                extras.putOpt("sub_channel", adInfo?.subChannel)
                extras.putOpt("ad_channel", adInfo?.channel)
                extras.putOpt("ab_test_id", adInfo?.abTestId)
                extras.putOpt("scenario_reward_name", adInfo?.scenarioRewardName)
                extras.putOpt("scenario_reward_number", adInfo?.scenarioRewardNumber)
                // Defaults to 2 when omitted; a caller passing null explicitly drops the key,
                // because putOpt ignores nulls.
                extras.putOpt("filled_source", filled_source)
                extras.putOpt("wf_id", wfId)
                // fillTime defaults to 0, so an omitted argument still sends fill_time as 0.
                extras.putOpt("fill_time", fillTime)
                JuliangAnalytics.ad_filled_success(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sends its event through ad_show_failed, not a load-specific call, with ad_ecpm fixed at
         * 0 and empty platform, id and app name.
         */
        @JvmStatic
        fun adLoadFailedTracker(
            activity: String?,
            luckId: String,
            luckTypeId: Int,
            adError: AdError?,
        ) {
            try {

                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                extras.putOpt("ad_platform", "")
                extras.putOpt("ad_id", "")
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_placement_id", "")
                extras.putOpt("ad_physical_id", luckId)
                extras.putOpt("ad_ecpm", 0)
                extras.putOpt("ad_app_name", "")
                // With adError null this key is left out, so the event carries no error text.
                extras.putOpt("error_info", adError?.fullErrorInfo)
                JuliangAnalytics.ad_show_failed(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Reports a successful show. It carries the same ad-info fields as the fill event, plus
         * complete false, duration 0 and showTime as show_time.
         */
        @JvmStatic
        fun adSuzTracker(
            activity: String?,
            luckId: String,
            luckTypeId: Int,
            adInfo: ATAdInfo?,
            filled_source: Int? = 2,
            showTime: Long? = 0,
            adFrom: Int? = 0,
        ) {
            var wfId = ""
            try {
                wfId =
                    if (JSONObject(adInfo?.toString()).has("wf_id")) JSONObject(
                        adInfo?.toString()
                    ).getString("wf_id") else ""
            } catch (e: Exception) {
            }
            try {
                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                // The key is "h" as written; it carries adFrom, which defaults to 0.
                extras.putOpt("h", adFrom)
                extras.putOpt("ad_platform", adInfo?.networkFirmId)
                extras.putOpt("ad_id", adInfo?.networkPlacementId)
                extras.putOpt("ad_source_id", adInfo?.adsourceId)
                extras.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_physical_id", luckId)
                extras.putOpt("ad_ecpm", adInfo?.ecpm)
                // Fixed false here, while the completion and preload trackers send true, so
                // consumers can tell a show apart from a completion by this flag.
                extras.putOpt("complete", false)
                extras.putOpt("duration", 0)
                extras.putOpt("segment_id", adInfo?.segmentId)
                extras.putOpt("scenario_id", adInfo?.scenarioId)
                extras.putOpt("sub_channel", adInfo?.subChannel)
                extras.putOpt("ad_channel", adInfo?.channel)
                extras.putOpt("ab_test_id", adInfo?.abTestId)
                extras.putOpt("scenario_reward_name", adInfo?.scenarioRewardName)
                extras.putOpt("scenario_reward_number", adInfo?.scenarioRewardNumber)
                extras.putOpt("filled_source", filled_source)
                extras.putOpt("wf_id", wfId)
                extras.putOpt("show_time", showTime)
                JuliangAnalytics.ad_show_success(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reports a click. Its payload matches the show event except that it has no complete flag
         * or "h" key and adds click_time, which defaults to 0.
         */
        @JvmStatic
        fun adClickTracker(
            activity: String?,
            luckId: String,
            luckTypeId: Int,
            adInfo: ATAdInfo?,
            filled_source: Int? = 2,
            clickTime: Long? = 0,
        ) {
            var wfId = ""
            try {
                wfId =
                    if (JSONObject(adInfo?.toString()).has("wf_id")) JSONObject(
                        adInfo?.toString()
                    ).getString("wf_id") else ""
            } catch (e: Exception) {
            }
            try {
                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                extras.putOpt("ad_platform", adInfo?.networkFirmId)
                extras.putOpt("ad_id", adInfo?.networkPlacementId)
                extras.putOpt("ad_source_id", adInfo?.adsourceId)
                extras.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_physical_id", luckId)
                extras.putOpt("ad_ecpm", adInfo?.ecpm)
                // Always 0; no elapsed time is measured here.
                extras.putOpt("duration", 0)
                extras.putOpt("segment_id", adInfo?.segmentId)
                extras.putOpt("scenario_id", adInfo?.scenarioId)
                extras.putOpt("sub_channel", adInfo?.subChannel)
                extras.putOpt("ad_channel", adInfo?.channel)
                extras.putOpt("ab_test_id", adInfo?.abTestId)
                extras.putOpt("scenario_reward_name", adInfo?.scenarioRewardName)
                extras.putOpt("scenario_reward_number", adInfo?.scenarioRewardNumber)
                extras.putOpt("filled_source", filled_source)
                extras.putOpt("wf_id", wfId)
                extras.putOpt("click_time", clickTime)
                JuliangAnalytics.ad_click(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reports completion through ad_complete with complete true. Unlike the show and click
         * events it carries no timestamp field.
         */
        @JvmStatic
        fun adLoadCompleteTracker(
            activity: String?,
            luckId: String,
            luckTypeId: Int,
            adInfo: ATAdInfo?,
            filled_source: Int? = 2,
        ) {
            var wfId = ""
            try {
                wfId =
                    if (JSONObject(adInfo?.toString()).has("wf_id")) JSONObject(
                        adInfo?.toString()
                    ).getString("wf_id") else ""
            } catch (e: Exception) {
            }
            try {
                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                extras.putOpt("ad_platform", adInfo?.networkFirmId)
                extras.putOpt("ad_id", adInfo?.networkPlacementId)
                extras.putOpt("ad_source_id", adInfo?.adsourceId)
                extras.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                extras.putOpt("ad_physical_id", luckId)
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_ecpm", adInfo?.ecpm)
                extras.putOpt("complete", true)
                extras.putOpt("duration", 0)
                extras.putOpt("segment_id", adInfo?.segmentId)
                extras.putOpt("scenario_id", adInfo?.scenarioId)
                extras.putOpt("sub_channel", adInfo?.subChannel)
                extras.putOpt("ad_channel", adInfo?.channel)
                extras.putOpt("ab_test_id", adInfo?.abTestId)
                extras.putOpt("scenario_reward_name", adInfo?.scenarioRewardName)
                extras.putOpt("scenario_reward_number", adInfo?.scenarioRewardNumber)
                extras.putOpt("filled_source", filled_source)
                extras.putOpt("wf_id", wfId)
                JuliangAnalytics.ad_complete(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reports a preload through ad_preload. Its payload matches the completion event apart
         * from where ad_placement_id comes from.
         */
        @JvmStatic
        fun adLoadPreloadTracker(
            activity: String?,
            luckId: String,
            luckTypeId: Int,
            adInfo: ATAdInfo?,
            filled_source: Int? = 2,
        ) {
            var wfId = ""
            try {
                wfId =
                    if (JSONObject(adInfo?.toString()).has("wf_id")) JSONObject(
                        adInfo?.toString()
                    ).getString("wf_id") else ""
            } catch (e: Exception) {
            }
            try {

                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                extras.putOpt("ad_platform", adInfo?.networkFirmId)
                extras.putOpt("ad_id", adInfo?.networkPlacementId)
                extras.putOpt("ad_source_id", adInfo?.adsourceId)
                // Looked up from luckId through APSDK rather than read from adInfo, so this key is
                // present even when adInfo is null, provided the lookup returns a non-null value.
                extras.putOpt("ad_placement_id", APSDK.getTpPlacementId(luckId))
                extras.putOpt("ad_physical_id", luckId)
                extras.putOpt("ad_type", luckTypeId)
                extras.putOpt("ad_page", activity)
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("ad_ecpm", adInfo?.ecpm)
                extras.putOpt("complete", true)
                extras.putOpt("duration", 0)
                extras.putOpt("segment_id", adInfo?.segmentId)
                extras.putOpt("scenario_id", adInfo?.scenarioId)
                extras.putOpt("sub_channel", adInfo?.subChannel)
                extras.putOpt("ad_channel", adInfo?.channel)
                extras.putOpt("ab_test_id", adInfo?.abTestId)
                extras.putOpt("scenario_reward_name", adInfo?.scenarioRewardName)
                extras.putOpt("scenario_reward_number", adInfo?.scenarioRewardNumber)
                extras.putOpt("filled_source", filled_source)
                extras.putOpt("wf_id", wfId)
                JuliangAnalytics.ad_preload(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reports an ad start using APExtraInfo instead of ATAdInfo, so no string parsing is
         * needed. wf_id, tpRequestId and filled_source come straight from apExtraInfo and are
         * dropped when it is null.
         */
        @JvmStatic
        fun adMinForAdStart(
            activity: String?,
            placementId:String?,
            luckTypeId: Int,
            apExtraInfo: APExtraInfo?
        ) {
            try {
                val extras = JSONObject()
                extras.putOpt("ad_sdk", sdkType)
                // The placement id comes from APSDK for placementId, and the raw placementId is
                // reported as the physical id.
                extras.putOpt("ad_placement_id", APSDK.getTpPlacementId(placementId))
                extras.putOpt("ad_type", luckTypeId)
                // The null fallback keeps ad_page in this payload, whereas the other trackers omit
                // the key when activity is null.
                extras.putOpt("ad_page", activity ?: "")
                extras.putOpt("ad_placement_name", "")
                extras.putOpt("wf_id", apExtraInfo?.waterfallId)
                extras.putOpt("tpRequestId", apExtraInfo?.tpRequestId)
                extras.putOpt("ad_physical_id", placementId)
                extras.putOpt("duration", 0)
                extras.putOpt("filled_source",apExtraInfo?.filledSource)
                JuliangAnalytics.ad_start(extras)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



    }
}
