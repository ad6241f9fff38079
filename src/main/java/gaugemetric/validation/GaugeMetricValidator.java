/*
 * Accepts a GaugeMetric only if it has a session id and at least one kind of data: CPU readings,
 * Android memory readings, or gauge metadata with a max app Java heap value. A metric that has a
 * session id but none of these is rejected.
 */
package gaugemetric.validation;

import com.google.firebase.perf.metrics.validator.PerfMetricValidator;
import com.google.firebase.perf.v1.GaugeMetric;

/**
 * Validator for a GaugeMetric to check if it has valid metrics.
 */
public final class GaugeMetricValidator extends PerfMetricValidator {
  public final GaugeMetric gaugeMetric;

  public GaugeMetricValidator(GaugeMetric gaugeMetric) {
    this.gaugeMetric = gaugeMetric;
  }

  @Override
  public boolean isValidPerfMetric() {
    boolean validSessionId = gaugeMetric.hasSessionId();
    boolean hasData =
        gaugeMetric.getCpuMetricReadingsCount() > 0
            || gaugeMetric.getAndroidMemoryReadingsCount() > 0
            || (gaugeMetric.hasGaugeMetadata()
                && gaugeMetric.getGaugeMetadata().hasMaxAppJavaHeapMemoryKb());
    return validSessionId && hasData;
  }
}
