/*
 * Callback pair SectionAvgTask calls with the sections of all three trimesters, or to report that
 * any request along the way failed.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import java.util.List;

import zalmeren.egov.com.madrasati.models.Section;

public interface ISectionAvgReceiver {
    public void receiveSectionAvgSucceded(List<Section> sections);

    public void receiveSectionAvgFailed();

}
