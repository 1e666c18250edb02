/*
 * Keeps the segment validators and candidate providers of a step in two lists, each in the order
 * they were added.
 */
package app.layout.edge;

import java.util.ArrayList;
import java.util.List;

/**
 * The validators and candidate providers registered for a step.
 */
class StepListeners {
    final List<SegmentValidator> validators = new ArrayList<>();
    final List<CandidateProvider> providers = new ArrayList<>();

    void addValidator(SegmentValidator validator) {
        validators.add(validator);
    }

    void removeValidator(SegmentValidator validator) {
        // Removes only the first equal entry, so one added twice stays registered once.
        validators.remove(validator);
    }

    void addCandidateProvider(CandidateProvider provider) {
        providers.add(provider);
    }

    void removeCandidateProvider(CandidateProvider provider) {
        providers.remove(provider);
    }
}
