/*
 * Checks the GPS capture of the current activity before it is finalized, then routes finalization
 * to payment, agent profile, scheduling or the default next action. run decides from three flags
 * whether to finish at once or ask the user; the answers arrive in onConfirmMessageYes, which
 * retries the capture, and onConfirmMessageNo, which either returns to the sections screen or
 * drops the coordinates, records a fallback position from the task location and finishes.
 * gpsMandatory is set in run and read later in onConfirmMessageNo, so run must come first.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.service.profile.ProfileService;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingModel;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.util.List;

public class ActionFinalizeActivityTask4GpsValidations extends ActionBehavior {

	private SectionService sectionService;
	private FieldService fieldService;
	private FieldHistoricalService fieldHistoricalService;
    private SchedulingService schedulingService;
	private final GeoPositionHistoricalService geoPositionHistoricalService;

	/**
	 * Stored by run and read by onConfirmMessageNo when the user answers the confirmation.
	 */
	private boolean gpsMandatory;

	public ActionFinalizeActivityTask4GpsValidations(Activity activity) {
		this(activity, new GeoPositionHistoricalService(activity));
	}

    public ActionFinalizeActivityTask4GpsValidations(Activity activity, GeoPositionHistoricalService geoPositionHistoricalService) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.geoPositionHistoricalService = geoPositionHistoricalService;

        this.sectionService = new SectionService(activity);
        // The getters create a service only when the field is still null, so at construction each
        // of these three is created eagerly; the setters can replace them afterwards.
        this.fieldService = getFieldService();
        this.fieldHistoricalService = getFieldHistoricalService();
        this.schedulingService = getSchedulingService();
    }
	/**
	 * Scheduling is built from the values stored for the fields marked with the four scheduling
	 * structural functions in the given sections.
	 */
	protected void executeCreateScheduling(List<Section> listSections) {
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        // Busca o fieldHistoricalValue do Campo com Função Estrutural para montar o objeto de agendamento a ser enviado
        String startDate = "";
        String startHour = "";
        String finalDate = "";
        String finalHour = "";
        // Each lookup may find no field; a missing field leaves its value empty, and only the
        // start date decides below whether a scheduling is sent.
        Field startDateField = getFieldService().retrieveFieldWithStructuralFunction(listSections, FieldStructuralFunctionsType.START_DATE_SCHEDULING_STRUCTURAL_FUNCTION);
        Field startHourField  = getFieldService().retrieveFieldWithStructuralFunction(listSections, FieldStructuralFunctionsType.START_HOUR_SCHEDULING_STRUCTURAL_FUNCTION);
        Field finalDateField = getFieldService().retrieveFieldWithStructuralFunction(listSections, FieldStructuralFunctionsType.FINAL_DATE_SCHEDULING_STRUCTURAL_FUNCTION);
        Field finalHourField = getFieldService().retrieveFieldWithStructuralFunction(listSections, FieldStructuralFunctionsType.FINAL_HOUR_SCHEDULING_STRUCTURAL_FUNCTION);
        if (startDateField != null) {
            startDate = getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, startDateField);
        }
        if (startHourField != null) {
            startHour = getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, startHourField);
        }
        if (finalDateField != null) {
            finalDate = getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, finalDateField);
        }
        if (finalHourField != null) {
            finalHour = getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, finalHourField);
        }
        BaseEntity baseEntity = TaskExecutionManager.getInstance().getCurrentTask();
        // With no current task the origin task id stays 0.
        long taskId = 0;
        if (baseEntity != null) {
            taskId = baseEntity.getId();
        }

        SchedulingModel schedulingModel = buildSchedulingModel(startDate, startHour, finalDate, finalHour, taskId);

        // A null model means the start date was empty, and finalization then continues on the
        // default flow without scheduling.
        if (schedulingModel != null) {
            getSchedulingService().executeScheduling(schedulingModel);
        } else {
            keepOnDefaultActionFlow();
        }
    }

    private SchedulingModel buildSchedulingModel(String startDate, String startHour, String finalDate, String finalHour, long taskId) {
        SchedulingModel scheduling = new SchedulingModel();
        // TextUtils.isEmpty also treats null as empty, so a start date field with no stored value
        // behaves like a missing one.
        if (!TextUtils.isEmpty(startDate)) {
            // Campo de Data Inicial é Campo obrigatório de toda seção de agendamento
            scheduling.setInitialDate(startDate);

            // Non-positive ids are all stored as 0, e.g. -5 becomes 0.
            if (taskId > 0) {
                scheduling.setOriginTaskId(taskId);
            } else {
                scheduling.setOriginTaskId(0);
            }

            // Campos de Hora Inicial, Data Final e Hora final são opcionais
            if (!TextUtils.isEmpty(startHour)) {
                scheduling.setInitialHour(startHour);
            }

            if (!TextUtils.isEmpty(finalDate)) {
                scheduling.setFinalDate(finalDate);
            }

            if (!TextUtils.isEmpty(finalHour)) {
                scheduling.setFinalHour(finalHour);
            }
        } else {
            return null;
        }

        return scheduling;
    }

    private void executeProfileSection() {
        // The agent profile is updated from the current sections, and the returned status decides
        // whether finalization goes on.
        GeneralStatusMessageAndData message = new ProfileService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections()).updateAgentProfile(new AgentService(getActivity()).getCurrentAgent());

        // On failure only the error message is set and no next action, so finalization stops here.
        if (message.isOk()) {
            // Segue fluxo normal da Ação
            getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
        } else {
            // Exibe mensagem de erro
            getResult().setMessage(message.getMessage());
        }
    }

    private void finishActivityExecution() {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        List<Section> listSections = TaskExecutionManager.getInstance().getCurrentSections();

        // Order sets priority: a payment section wins over profile, profile over scheduling, and
        // only when none apply does the default flow run.
        if(sectionService.thereIsPaymentSection(listSections)){
           showUPayment(listSections);
        } else if (activityTask.isProfileStructuralFunction()) {
            executeProfileSection();
        } else if (sectionService.hasCreateTaskForSchedulingStructuralFunction(listSections)) {
            executeCreateScheduling(listSections);
        } else {
            keepOnDefaultActionFlow();
        }
    }

    private String getFieldHistoricalByFieldOfCreateScheduling(ActivityHistorical activityHistorical, Field startDateField) {
        // Used for all four scheduling fields, not only the start date: it reads the stored value
        // of the given field for the activity historical.
        return getFieldHistoricalService().getFieldHistoricalByActivityHistoricalIdAndFieldId(activityHistorical.getId(), startDateField.getId());
    }

    /**
     * Shared fallback reached when no special section applies, when no start date is set, or when
     * payment need not be shown.
     */
    private void keepOnDefaultActionFlow() {
        // Segue fluxo normal da Ação
        getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
    }

    @Override
	public void onConfirmMessageYes() {
		// This answer also covers the mock-location prompt, so Try always retries the capture.
		this.executeProxyAction(new ActionRetryGPSCaptureYes(getActivity()));
	}

	@Override
	public void onConfirmMessageNo() {
		// Mandatory GPS blocks finalization: the user is sent back to the sections list, and only
		// when the current screen is ActivityFields; on other screens no next action is set.
		if (gpsMandatory) {
			if (this.getActivity() instanceof ActivityFields) {
				ActionShowSections actionShowSections = new ActionShowSections(this.getActivity());
				this.getResult().setNextAction(actionShowSections);
			}
		} else {
			// Also reached from the mock-location prompt, so when GPS is optional a No there
			// discards the captured coordinates before the task-location fallback is recorded.
			this.geoPositionHistoricalService.cancelAndDeleteGeoCoordinatesFromActivity(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
            processTraveledDistanceWithGeoCoordinatesFromTaskLocation();
			this.finishActivityExecution();
		}
	}
    private void processTraveledDistanceWithGeoCoordinatesFromTaskLocation() {
        final TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

        GeoPositionHistorical geoPositionHistorical = geoPositionHistoricalService.createGeoPositionHistoricalFromTaskLocationWhenTraveledDistanceIsEnabled(taskExecutionManager.getCurrentTask(), taskExecutionManager.getCurrentActivityType(), taskExecutionManager.getCurrentActivityTask(), taskExecutionManager.getCurrentActivityHistorical());
        if (geoPositionHistorical != null) {
            geoPositionHistoricalService.createAndUpdateDateAndHour(geoPositionHistorical, true);
        } else {
            //Caso a atividade não tenha capturado o gps e não tiver address da task, adiciona um histórico zerado
            geoPositionHistoricalService.createHistoricalForNotCapturedGps(taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager.getCurrentTask());
        }
    }

    @Override
	public void run() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		// The coordinates are looked up for the current activity historical; canShowMessage only
		// matters when GPS is optional and nothing was captured.
		boolean hasGeoCoordinates = geoPositionHistoricalService.thereAreGeoCoordinatesForActivityTask(taskExecutionManager.getCurrentActivityHistorical());
		boolean canShowMessage = taskExecutionManager.getCurrentActivityTask().getShowGpsNotCapturedConfirmationMessage();
		gpsMandatory = taskExecutionManager.getCurrentActivityTask().isGpsMandatory();

		if (hasGeoCoordinates) {
			// Even with coordinates, a mock location triggers the Try/Cancel confirmation instead
			// of finishing.
			if (TaskExecutionManager.getInstance().isActivityTaskWithMockLocation()) {
				this.showConfirmMessage(this.getActivity().getString(R.string.mocked_location), LanguageService.getValue(getActivity(), "general.try"), LanguageService.getValue(getActivity(), "general.cancel"));
			} else {
				this.finishActivityExecution();
			}
		} else {
			// With mandatory GPS the prompt is always shown, whatever canShowMessage says.
			if (gpsMandatory) {
				this.showConfirmMessage(LanguageService.getValue(getActivity(), "geoCoordinate.mandatoryTryAgain"), LanguageService.getValue(getActivity(), "general.try"), LanguageService.getValue(getActivity(), "general.cancel"));
			} else {
				if (canShowMessage) {
					this.showConfirmMessage(LanguageService.getValue(getActivity(), "geoCoordinate.tryAgain"));
				} else {
                    // Without a prompt the flow is the same as answering No to an optional-GPS
                    // prompt, minus deleting coordinates, since none were captured.
                    processTraveledDistanceWithGeoCoordinatesFromTaskLocation();
                    this.finishActivityExecution();
				}
			}
		}
	}

    private void showUPayment(List<Section> listSections) {
        PaymentService paymentService = new PaymentService(getActivity(), listSections);
        // When the payment service says not to show, finalization continues on the default flow;
        // otherwise this action is passed to executePayment.
        if (paymentService.mustShowUPayment()) {
            paymentService.executePayment(this);
        } else {
            keepOnDefaultActionFlow();
        }
    }


    /**
     * Lazy getters used both by the constructor and by executeCreateScheduling; a service set
     * through a setter is returned as is.
     */
    public FieldHistoricalService getFieldHistoricalService() {
		if (fieldHistoricalService == null) {
			fieldHistoricalService = new FieldHistoricalService(getActivity());
		}

		return fieldHistoricalService;
	}

	public FieldService getFieldService() {
		if (fieldService == null) {
			fieldService = new FieldService(getActivity());
		}

		return fieldService;
	}


    public SchedulingService getSchedulingService() {
        if (schedulingService == null) {
            // The scheduling service receives this action, so it is tied to the instance that
            // created it.
            schedulingService = new SchedulingService(getActivity(), this);
        }

        return schedulingService;
    }

	public void setFieldHistoricalService(FieldHistoricalService fieldHistoricalService) {
		this.fieldHistoricalService = fieldHistoricalService;
	}

	public void setFieldService(FieldService fieldService) {
		this.fieldService = fieldService;
	}

    public void setSchedulingService(SchedulingService schedulingService) {
        this.schedulingService = schedulingService;
    }

}
