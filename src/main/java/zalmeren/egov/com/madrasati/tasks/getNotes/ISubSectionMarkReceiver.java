/*
 * Callback pair for delivering a list of SubSection marks or reporting that fetching them failed;
 * no shown code calls it.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import java.util.List;

import zalmeren.egov.com.madrasati.models.SubSection;

public interface ISubSectionMarkReceiver {
    public void receiveSubSectionMarkSucceded(List<SubSection> subSections);

    public void receiveSubSectionMarkAvgFailed();
}
