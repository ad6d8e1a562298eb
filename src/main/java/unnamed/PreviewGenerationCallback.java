/*
 * Process listener for PreviewGenerationService whose three callbacks are empty, so the run's
 * lines, exit code and end of output are all ignored.
 */
package unnamed;

import me.soltarix.service.PreviewGenerationService;

public class PreviewGenerationCallback implements ProcessListener {
    final PreviewGenerationService service;

    public PreviewGenerationCallback(PreviewGenerationService service) {
        this.service = service;
    }

    @Override
    public void onLine(String line) {

    }

    @Override
    public void onExit(int exitCode) {

    }

    @Override
    public void onFinished() {

    }
}
